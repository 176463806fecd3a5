package cn.briretro.foodsafety;

import android.view.View;
import android.widget.AdapterView;

import cn.briretro.foodsafety.widget.InputItemView;

import java.util.List;
import java.util.Map;

class CitySelectListener implements AdapterView.OnItemSelectedListener {
    final ExpertAddCompany selector;
    private final InputItemView inputItemView;

    CitySelectListener(ExpertAddCompany selector, InputItemView inputItemView) {
        this.selector = selector;
        this.inputItemView = inputItemView;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if(position > 0) {
        	selector.city = ((String) ((Map) ((List) selector.itemCache.get(selector.province)).get(position - 1)).get("AR_ID"));
        } else {
        	selector.city = "-1";
        }

        (new CountyLoadTask(this, inputItemView)).start();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
