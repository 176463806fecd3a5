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
        if (position < ExpertSignList.filterLabels.length - 1) {
            signList.selectedFilter = String.valueOf(position);
            if (position == 0) {
                signList.searchText = "1";
            } else {
                signList.searchText = "";
            }
        } else {
            signList.selectedFilter = "";
            signList.searchText = "";
        }

        signList.initList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }
}
