/*
 * Spinner listener that resets the sign list for a newly chosen filter. It clears the items, sets
 * the flags from the position and reloads through initList.
 */
package cn.briretro.foodsafety;

import android.view.View;
import android.widget.AdapterView;

class SignFilterSelectedListener implements AdapterView.OnItemSelectedListener {
    final ExpertSignList signList;

    SignFilterSelectedListener(ExpertSignList signList) {
        this.signList = signList;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        signList.signItems.clear();
        // Each position except the last uses its index as signFlag, and position 0 also sets
        // stateFlag to "1". The last label clears both flags; for example, with four labels,
        // position 3 sends empty flags.
        if (position < ExpertSignList.filterLabels.length - 1) {
            signList.signFlag = String.valueOf(position);
            if (position == 0) {
                signList.stateFlag = "1";
            } else {
                signList.stateFlag = "";
            }
        } else {
            signList.signFlag = "";
            signList.stateFlag = "";
        }

        signList.initList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }
}
