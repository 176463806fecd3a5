/*
 * Sends the filled inspection form to ReportClient.validateReport on a background thread and hands
 * the server's verdict to ExpertInspect's handler as a what=5 message. The result starts as
 * "false" and is reset to "false" on any exception. So in finally the loading dialog is closed and
 * the handler is sent a message on every path. Form values are read from fieldValues by index,
 * skipping index 3: index 8 is formatted as a date, and 9 to 11 are parsed as integers.
 */
package cn.briretro.foodsafety;

import android.annotation.SuppressLint;
import android.os.Message;

import cn.briretro.foodsafety.dialog.LoadingDialog;
import cn.briretro.foodsafety.net.api.ReportClient;

class SubmitCheckThread extends Thread {
    private final LoadingDialog dialog;
    final ExpertInspect inspect;

    SubmitCheckThread(final ExpertInspect inspect, final LoadingDialog dialog) {
        this.inspect = inspect;
        this.dialog = dialog;
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        // Declared as Object because the handler reads it either as the string "false" or as a
        // SoapObject of findings.
        Object suggest = "false";
        try {
            final ReportClient client = new ReportClient(
                    ExpertInspect.app.getCookie());
            // The certificate JSON is wrapped in brackets to form an array, e.g. "{..},{..}"
            // becomes "[{..},{..}]".
            suggest = client.validateReport(
                    this.inspect.companyId,
                    this.inspect.categoryId,
                    this.inspect.fieldValues.get(0),
                    this.inspect.fieldValues.get(1),
                    this.inspect.fieldValues.get(2),
                    this.inspect.fieldValues.get(4),
                    this.inspect.fieldValues.get(5),
                    this.inspect.fieldValues.get(6),
                    this.inspect.fieldValues.get(7),
                    this.inspect.formatDate(this.inspect.fieldValues.get(8)),
                    this.inspect
                    .parseIntSafe(this.inspect.fieldValues.get(9)),
                    this.inspect
                    .parseIntSafe(this.inspect.fieldValues.get(10)),
                    this.inspect
                    .parseIntSafe(this.inspect.fieldValues.get(11)),
                    "[" + this.inspect.certJson + "]",
                    this.inspect.buildOptionCode(), this.inspect.remarkEdit
                    .getText().toString().trim());

        } catch (final Exception e) {
            e.printStackTrace();
            suggest = "false";
        } finally {
            this.dialog.dismiss();
            final Message msg = new Message();
            // what=5 selects the validation-result branch of UploadResultHandler.
            msg.what = 5;
            msg.obj = suggest;
            this.inspect.handler.sendMessage(msg);
            super.run();
        }
    }
}
