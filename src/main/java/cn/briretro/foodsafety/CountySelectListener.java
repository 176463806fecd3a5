/*
 * Handles a county pick: it stores the chosen area id as the activity's district and starts
 * TownLoadTask for the next level.
 */
package cn.briretro.foodsafety;

import android.view.View;
import android.widget.AdapterView;

import cn.briretro.foodsafety.widget.InputItemView;

import java.util.List;
import java.util.Map;

class CountySelectListener implements AdapterView.OnItemSelectedListener {
	final ExpertAddCompany activity;
    private final InputItemView inputItemView;

    CountySelectListener(ExpertAddCompany activity, InputItemView inputItemView) {
        this.activity = activity;
        this.inputItemView = inputItemView;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Row 0 is blank, so row n reads entry n-1 of the list cached under the current city. A
        // blank pick stores "-1", which TownLoadTask still passes on.
        if(position > 0) {
            this.activity.district = ((String)((Map)((List)this.activity.itemCache.get(this.activity.city)).get(position - 1)).get("AR_ID"));
        } else {
            this.activity.district = "-1";
        }

        (new TownLoadTask(this, this.inputItemView)).start();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
