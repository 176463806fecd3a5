/*
 * Dials, with Intent.ACTION_CALL, the number at the ExpertCall's selectedPosition in its
 * itemNumbers array.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallConfirmListener implements DialogInterface.OnClickListener {

    final CallItemClickListener itemListener;

    CallConfirmListener(CallItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is read at click time, so it reflects the latest selection.
        ExpertCall call = itemListener.call;
        call.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + call.itemNumbers[call.selectedPosition])));
    }

}
