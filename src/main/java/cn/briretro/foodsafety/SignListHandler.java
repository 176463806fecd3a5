/*
 * UI-thread handler for the sign list's message codes. Code 10 appends any pending page,
 * re-enables the filter and hides the refresh view. Code 15 shows the sign result and, when obj is
 * "true", sets signflag "1" on the row at arg1. Code 20 first updates the flipper's visibility and
 * then runs the code 15 steps. Code 25 refreshes the adapter.
 */
package cn.briretro.foodsafety;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

class SignListHandler extends Handler {
    ExpertSignList parent;

    public SignListHandler(ExpertSignList father) {
        parent = father;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 10:
            if ((parent.pendingList != null)) {
                parent.appendPending();
            }
            parent.selectSpinner.setEnabled(true);
            parent.refreshView.setVisibility(View.GONE);
            break;
        case 20:
            parent.updateFlipperVisibility();
        case 15:
            if (msg.obj.equals("true")) {
                Toast.makeText(parent.getActivity(), "操作成功！", Toast.LENGTH_LONG).show();
                // 更改签到标志
                ((Map) parent.signItems.get(msg.arg1)).put("signflag", "1");
                parent.adapter.notifyDataSetChanged();
            } else {
                // Any other reply is shown as the toast text itself.
                Toast.makeText(parent.getActivity(), msg.obj.toString(),
                    Toast.LENGTH_LONG).show();
            }
            break;
        case 25:
            parent.adapter.notifyDataSetChanged();
        default:
            break;
        }
    }
}
