/*
 * Handles a city pick: it stores the chosen area id on the activity and starts CountyLoadTask to
 * load the next level.
 */
package cn.briretro.foodsafety;

import android.view.View;
import android.widget.AdapterView;

import cn.briretro.foodsafety.widget.InputItemView;

import java.util.List;
import java.util.Map;

class CitySelectListener implements AdapterView.OnItemSelectedListener {
    final ExpertAddCompany activity;
    private final InputItemView inputItemView;

    CitySelectListener(ExpertAddCompany activity, InputItemView inputItemView) {
        this.activity = activity;
        this.inputItemView = inputItemView;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Row 0 is the blank entry, so row n reads entry n-1 of the list cached under the current
        // province; for row 3 that is entry 2's AR_ID. A blank pick stores "-1".
        if(position > 0) {
        	activity.city = ((String) ((Map) ((List) activity.itemCache.get(activity.province)).get(position - 1)).get("AR_ID"));
        } else {
        	activity.city = "-1";
        }

        (new CountyLoadTask(this, inputItemView)).start();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
