/*
 * Click handler that removes one CertView from the button group reached through the
 * AddCertListener's group view.
 */
package cn.briretro.foodsafety.widget;

import android.view.View;

class RemoveCertListener implements View.OnClickListener {
	final AddCertListener addListener;

	private final CertView certView;

	RemoveCertListener(AddCertListener addcertlistener, CertView certView) {
		addListener = addcertlistener;
		this.certView = certView;
	}

	public void onClick(View v) {
		// The group is looked up at each click, not stored at construction.
		addListener.groupView.buttonGroup.removeView(certView);
	}
}
