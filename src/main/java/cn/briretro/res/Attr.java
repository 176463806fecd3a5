/*
 * Empty final class with no fields or methods.
 */
package cn.briretro.res;

public final class Attr {
}
