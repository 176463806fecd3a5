/*
 * Click handler that appends a new certificate view to its group, titled with the group's title
 * and wired with a cert-click listener and a delete listener that removes it again.
 */
package cn.briretro.foodsafety.widget;

import android.view.View;

class AddCertListener implements View.OnClickListener {

	final CertGroupView groupView;

	AddCertListener(CertGroupView certgroupview) {
		groupView = certgroupview;
	}

	public void onClick(View v) {
		CertView certview = new CertView(groupView.context);
		certview.setTitle(groupView.titleView.getText().toString());
		certview.setOnCertClickListener(new CertClickListener(
				groupView));
		certview.setOnDeleteClickListener(new RemoveCertListener(this,
				certview));
		groupView.buttonGroup.addView(certview);
	}
}
