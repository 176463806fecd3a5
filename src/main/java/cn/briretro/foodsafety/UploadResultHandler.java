/*
 * Turns messages from the worker threads into UI actions on ExpertInspect; built with no Looper
 * argument, it runs on the thread that created it. what=1 drives the upload chain (next file or
 * final submit), 2 updates the progress text, 3 and 4 close the loading dialog and show a message,
 * 5 shows the validation findings, and 32 applies a spinner selection. The listeners it creates
 * hold this handler and reach the screen through its inspect field.
 */
package cn.briretro.foodsafety;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.widget.InputItemView;

import org.ksoap2.serialization.SoapObject;

class UploadResultHandler extends Handler {
    ExpertInspect inspect;

    public UploadResultHandler(final ExpertInspect inspect) {
        this.inspect = inspect;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        // 初始化的下级目录交换数据处理指令
            case 32:
                if (msg.obj instanceof InputItemView) {
                    ((InputItemView) msg.obj).setSpinnerSelection(msg.arg1,
                            msg.arg2);
                }
                break;
            // arg1 0 means every pending file is uploaded, so the report is submitted; any other
            // value is the index of the next file to upload.
            case 1:
                if (msg.arg1 == 0) {
                    this.inspect.submitReport();
                } else {
                    this.inspect.uploadFile(msg.arg1);
                }
                break;
            // Progress text, e.g. arg1 2 and arg2 5 append "(2/5)" on a new line after the
            // isupload string.
            case 2:
                this.inspect.loadingDialog.setExplain(this.inspect.getString(R.string.isupload)
                        + "\n(" + msg.arg1 + "/" + msg.arg2 + ")");
                this.inspect.loadingDialog.onContentChanged();
                break;
            // With a null obj, only the loading dialog is closed and no message is shown.
            case 3: // 表明上传成功或者上传失败等等
                // 关闭正在提交等待的对话框
                if (null != this.inspect.loadingDialog) {
                    this.inspect.loadingDialog.dismiss();
                }
                if (null != msg.obj) {
                    String reason = msg.obj.toString();
                    // "true" and "false" become fixed success and failure texts; any other text,
                    // such as an exception string from SubmitReportThread, is shown unchanged.
                    if (reason.equals("true")) {
                        reason = "提交成功！";
                    } else if (reason.equals("false")) {
                        reason = "提交失败！";
                    }
                    final AlertDialog.Builder builder = new AlertDialog.Builder(
                            this.inspect);

                    // Not cancelable, so the only way out is the button, which finishes the
                    // screen.
                    builder.setTitle("操作提示")
                            .setMessage(reason).setCancelable(false)
                            .setNegativeButton(
                                    this.inspect
                                    .getString(R.string.surebutton),
                                    new FinishOnConfirmClickListener(this))
                            .show();
                }
                break;
            case 4: // 表明上传成功或者上传失败等等
                // 关闭正在提交等待的对话框
                if (null != this.inspect.loadingDialog) {
                    this.inspect.loadingDialog.dismiss();
                }
                // Unlike case 3, obj is dereferenced without a null check, so senders must supply
                // it.
                final String suggest = msg.obj.toString();
                new AlertDialog.Builder(this.inspect).setTitle("操作提示")
                .setMessage(suggest).setCancelable(false)
                .setNegativeButton(
                        this.inspect.getString(R.string.surebutton),
                        new ReportDismissClickListener(this)).show();
                break;
            // SubmitCheckThread sends the string "false" when validation failed or threw.
            case 5: // 表明检查结果返回
                if (null != msg.obj) {
                    if (msg.obj.toString().equals("false")) {
                        new AlertDialog.Builder(this.inspect)
                        .setTitle("操作提示")
                        .setMessage("检验上报结果失败！")
                        .setPositiveButton(
                                this.inspect
                                .getString(R.string.surebutton),
                                new InvalidResultClickListener(
                                        this)).show();
                    } else {
                        // Any other obj is expected to be a SoapObject whose properties are the
                        // findings.
                        String resultdetail = "";
                        String detailItems = "";
                        // 获取所有的检测结果项目
                        try {
                            final SoapObject detectionResults = (SoapObject) msg.obj;
                            for (int i = 0; i < detectionResults
                                    .getPropertyCount(); i++) {
                                // Findings are numbered and separated by newlines, e.g. two
                                // findings give "1. x" and "2. y" on separate lines.
                                if (!resultdetail.equals("")) {
                                    resultdetail += "\n";
                                }
                                detailItems = detectionResults
                                        .getProperty(i).toString();
                                resultdetail += (i + 1)
                                        + ". "
                                        + this.inspect
                                        .maskContent(detailItems);
                            }
                            // No findings at all produces the fixed "normal" text.
                            if (resultdetail.equals("")) {
                                resultdetail = "正常！";
                            }
                            // The positive button goes on to submission through
                            // RetryUploadClickListener; the negative one leaves the form as it is.
                            new AlertDialog.Builder(this.inspect)
                            .setTitle("巡查分析结果")
                            .setMessage(resultdetail)
                            .setPositiveButton(
                                    this.inspect
                                    .getString(R.string.surebutton)
                                    + "上报",
                                    new RetryUploadClickListener(
                                            this))
                                    .setNegativeButton(
                                            this.inspect
                                            .getString(R.string.cancelbutton),
                                            new CancelDialogClickListener(
                                                    this))
                                                    .show();
                        } catch (final Exception ex) {
                            // If obj is not a SoapObject the cast fails, so the raw text is shown
                            // with the same two buttons.
                            resultdetail = msg.obj.toString();
                            ex.printStackTrace();
                            new AlertDialog.Builder(this.inspect)
                            .setTitle("巡查分析结果")
                            .setMessage(resultdetail)
                            .setPositiveButton(
                                    this.inspect
                                    .getString(R.string.surebutton)
                                    + "上报",
                                    new RetryUploadClickListener(
                                            this))
                                    .setNegativeButton(
                                            this.inspect
                                            .getString(R.string.cancelbutton),
                                            new CancelDialogClickListener(
                                                    this))
                                                    .show();
                        }
                    }
                }
                break;
        }
    }
}
