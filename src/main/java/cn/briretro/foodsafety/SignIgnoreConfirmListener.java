/*
 * Confirms ignoring an entry by calling ExpertSignList.signItem for the position fixed when the
 * listener was built, passing true and two "0" arguments.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class SignIgnoreConfirmListener implements DialogInterface.OnClickListener {
    final ExpertSignList signList;
    private final int position;

    SignIgnoreConfirmListener(ExpertSignList signList, int position) {
        super();
        this.signList = signList;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        signList.signItem(position, true, "0", "0");// 会议忽略
    }
}
