/*
 * Dialog button listener that keeps its ExpertAddCompany screen but takes no action on click, so
 * it works as a do-nothing cancel choice.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class AddCompanyCancelListener implements DialogInterface.OnClickListener {
    final ExpertAddCompany company;

    AddCompanyCancelListener(ExpertAddCompany company) {
        this.company = company;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
