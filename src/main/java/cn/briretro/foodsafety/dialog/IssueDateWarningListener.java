/*
 * OK handler for CertDialog's missing issue-date warning; its empty body leaves the certificate
 * form open and unchanged.
 */
package cn.briretro.foodsafety.dialog;

import android.content.DialogInterface;

final class IssueDateWarningListener implements DialogInterface.OnClickListener {
	IssueDateWarningListener(CertDialog certDialog) {
		this.dialog = certDialog;
	}

	final CertDialog dialog;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
