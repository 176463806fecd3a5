/*
 * Submits the inspection report on a background thread and posts the server's reply to
 * ExpertInspect's handler as a what=3 message; that branch shows the reply in a dialog whose
 * button finishes the screen. source chooses the call: R.string.selfreport uses
 * submitSelfTestReport, and any other value uses submitInspectReport. Both calls send the same
 * arguments, including the uploaded picture ids and the app's current latitude and longitude. On
 * any exception the exception's text is sent instead, so the handler gets a message on both paths.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.net.api.ReportClient;

class SubmitReportThread extends Thread {
    final ExpertInspect inspect;

    SubmitReportThread(final ExpertInspect inspect) {
        this.inspect = inspect;
    }

    @Override
    public void run() {
        super.run();
        try {
            final ReportClient reportClient = new ReportClient(
                    ExpertInspect.app.getCookie());
            // Always overwritten by one of the two switch branches.
            String suggest = "";
            // source holds a string resource id, compared against R.string.selfreport.
            switch (this.inspect.source) {
                case R.string.selfreport:
                    // fieldValues index 3 is not sent; index 8 is formatted as a date, and 9 to 11
                    // are parsed to integers.
                    suggest = reportClient.submitSelfTestReport(this.inspect.companyId,
                            this.inspect.categoryId,
                            this.inspect.fieldValues.get(0),
                            this.inspect.fieldValues.get(1), this.inspect.fieldValues.get(2),
                            this.inspect.fieldValues.get(4),
                            this.inspect.fieldValues.get(5),
                            this.inspect.fieldValues.get(6),
                            this.inspect.fieldValues.get(7),
                            this.inspect.formatDate(this.inspect.fieldValues.get(8)),
                            this.inspect.parseIntSafe(this.inspect.fieldValues
                                    .get(9)),
                            this.inspect.parseIntSafe(this.inspect.fieldValues
                                    .get(10)),
                            this.inspect.parseIntSafe(this.inspect.fieldValues
                                    .get(11)),
                            "[" + this.inspect.certJson + "]", this.inspect.buildOptionCode(),
                            this.inspect.remarkEdit.getText()
                            .toString().trim(), this.inspect.uploadedPictureIds, ExpertInspect.app
                            .getLocation().getLatitude(),
                            ExpertInspect.app.getLocation().getLongitude());
                    break;
                default:
                    // Same arguments as the self-test call, sent to the inspection-report
                    // endpoint.
                    suggest = reportClient.submitInspectReport(this.inspect.companyId,
                            this.inspect.categoryId,
                            this.inspect.fieldValues.get(0), this.inspect.fieldValues.get(1),
                            this.inspect.fieldValues.get(2),
                            this.inspect.fieldValues.get(4), this.inspect.fieldValues.get(5),
                            this.inspect.fieldValues.get(6),
                            this.inspect.fieldValues.get(7),
                            this.inspect.formatDate(this.inspect.fieldValues.get(8)),
                            this.inspect.parseIntSafe(this.inspect.fieldValues.get(9)),
                            this.inspect.parseIntSafe(this.inspect.fieldValues.get(10)),
                            this.inspect.parseIntSafe(this.inspect.fieldValues.get(11)),
                            "[" + this.inspect.certJson + "]", this.inspect.buildOptionCode(),
                            this.inspect.remarkEdit.getText()
                            .toString().trim(),
                            this.inspect.uploadedPictureIds, ExpertInspect.app
                            .getLocation().getLatitude(),
                            ExpertInspect.app.getLocation().getLongitude());
                    break;
            }
            // The reply is passed through as is; the handler maps "true" and "false" to fixed
            // success and failure texts and shows any other text verbatim.
            final Message pm = new Message();
            pm.what = 3;
            pm.obj = suggest;
            this.inspect.handler.sendMessage(pm);
        } catch (final Exception e) {
            e.printStackTrace();
            // toString() gives the exception class name plus its message, and that string becomes
            // the dialog text.
            String suggest = e.toString();
            if (e.equals("")) {
                suggest = "提交失败！";
            }
            final Message pm = new Message();
            pm.what = 3;
            pm.obj = suggest;
            this.inspect.handler.sendMessage(pm);
        }
    }
}
