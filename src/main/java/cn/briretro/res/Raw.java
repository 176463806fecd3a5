/*
 * Holds a single public int constant, fixed at compile time.
 */
package cn.briretro.res;

public final class Raw {
	/**
	 * Being static final, this value is inlined into any code that reads it.
	 */
	public static final int beep = 2131034112;
}
