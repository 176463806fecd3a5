/*
 * Callback that CertDialog invokes when a certificate with a non-empty number is confirmed.
 */
package cn.briretro.foodsafety.dialog;

public interface ConfirmListener {
	void onConfirm();
}
