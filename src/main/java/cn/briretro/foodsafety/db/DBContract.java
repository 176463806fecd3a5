/*
 * Empty holder class whose only member is a public no-argument constructor.
 */
package cn.briretro.foodsafety.db;

public final class DBContract {
	public DBContract() {

	}
}
