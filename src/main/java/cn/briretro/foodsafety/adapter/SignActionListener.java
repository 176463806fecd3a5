/*
 * Receives a sign row's agree or ignore click, given as its group position.
 */
package cn.briretro.foodsafety.adapter;

public interface SignActionListener {
	public void onSign(int position);
	public void onIgnore(int position);
}
