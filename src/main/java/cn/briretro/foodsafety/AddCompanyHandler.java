/*
 * Turns messages from ExpertAddCompany into UI actions: what 0 reports a submit result, 1 shows a
 * notice, 2 offers retry or cancel, and 3 and 4 drive an InputItemView spinner. The choices for
 * case 4 come from the activity's itemCache, keyed by the arg1 number as a string. When the
 * handler empties a spinner it also resets the activity's street field.
 */
package cn.briretro.foodsafety;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.widget.InputItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AddCompanyHandler extends Handler {
    /**
     * The owning activity, used as the dialog context and for its itemCache and street fields.
     */
    ExpertAddCompany activity;

    public AddCompanyHandler(ExpertAddCompany activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        String text;
        boolean success;
        switch (message.what) {
            case 0:
                // A null obj shows nothing. The strings true and false map to fixed texts, and any
                // other text is shown as it is and counted as a failure.
                if(message.obj != null) {
                    text = message.obj.toString();
                    success = false;
                    if(text.equals("true")) {
                        text = "提交成功！";
                        success = true;
                    } else if(text.equals("false")) {
                        text = "提交失败！";
                    }

                    // The back key can't dismiss this dialog, so the user must press the button,
                    // whose listener receives the success flag.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setTitle("操作提示").setMessage(text).setCancelable(false)
                            .setNegativeButton(activity.getString(R.string.surebutton), new FinishOnSuccessListener(this, success))
                            .show();
                }
                break;
            case 1:
                // obj must be non-null here, since its text becomes the dialog message.
                new AlertDialog.Builder(activity)
                        .setTitle("操作提示")
                        .setMessage(message.obj.toString())
                        .setCancelable(false).setNegativeButton(activity.getString(R.string.surebutton), new NoOpClickListener(this)).show();
                break;
            case 2:
                // Unlike cases 0 and 1, this dialog stays cancelable.
                new AlertDialog.Builder(activity)
                        .setTitle("操作提示")
                        .setMessage(message.obj.toString())
                        .setPositiveButton(activity.getString(R.string.surebutton), new RetryClickListener(this))
                        .setNegativeButton(activity.getString(R.string.cancelbutton), new CancelClickListener(this)).show();
                break;
            case 3:
                if(message.obj instanceof InputItemView) {
                    ((InputItemView) message.obj).setSpinnerSelection(message.arg1, message.arg2);
                }
                break;
            case 4:
                if(message.obj instanceof InputItemView && message.arg1 != -1) {
                    // arg1 = 12 looks up the key "12". A cached list of three region maps then
                    // yields four spinner items: a blank first entry followed by the three AR_NAME
                    // values.
                    List regions = (List)this.activity.itemCache.get(String.valueOf(message.arg1));
                    ArrayList regionNames = new ArrayList();
                    if(regions != null) {
                        regionNames.clear();
                        // The blank entry is added only when regions exist, so an empty cached
                        // list gives an empty spinner. A missing cache entry leaves the spinner
                        // unchanged.
                        if(regions.size() > 0) {
                            regionNames.add("");
                        }

                        for(int i = 0; i < regions.size(); ++i) {
                            regionNames.add((String)((Map)regions.get(i)).get("AR_NAME"));
                        }

                        ((InputItemView)message.obj).setSpinnerItems(regionNames, message.arg2);
                    }
                } else if(message.arg2 != -1) {
                    ((InputItemView)message.obj).setSpinnerItems(new ArrayList(), message.arg2);
                    this.activity.street = "0";
                }
                break;
        }

    }
}
