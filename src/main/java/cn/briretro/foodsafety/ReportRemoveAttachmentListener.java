/*
 * Dialog button handler that removes the attachment at its stored position, closes the upload
 * dialog once the list is empty, and refreshes the attachment view and list adapter.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class ReportRemoveAttachmentListener implements DialogInterface.OnClickListener {
	final ExpertReport report;
	private final int position;
	
	ReportRemoveAttachmentListener(ExpertReport report, int position){
		this.report = report;
		this.position = position;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		report.attachments.remove(position);
		if(report.attachments.size() <= 0)
			report.uploadDialog.dismiss();
		report.updateAttachmentView();
		report.uploadAdapter.notifyDataSetChanged();
	}

}
