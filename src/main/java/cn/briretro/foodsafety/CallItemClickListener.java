/*
 * Responds to a tap on a row of ExpertCall's list by recording the tapped position on the activity
 * and then asking, in a two-button dialog, whether to start a call.
 */
package cn.briretro.foodsafety;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class CallItemClickListener implements AdapterView.OnItemClickListener {

    final ExpertCall call;

    CallItemClickListener(ExpertCall call) {
        this.call = call;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Stored on the activity before the dialog opens, because the dialog's button listeners
        // receive only this listener and not the tapped position.
        call.selectedPosition = position;
        (new AlertDialog.Builder(call)).setTitle("\u662F\u5426\u62E8\u6253").setMessage("\u786E\u8BA4\u542F\u52A8\u7CFB\u7EDF\u7535\u8BDD\u62E8\u6253?").setNegativeButton("\u5426", new CallCancelListener(this)).setPositiveButton("\u662F", new CallConfirmListener(this)).show();
    }

}
