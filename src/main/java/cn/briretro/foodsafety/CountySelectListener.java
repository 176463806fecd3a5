package cn.briretro.foodsafety;

import android.view.View;
import android.widget.AdapterView;

import cn.briretro.foodsafety.widget.InputItemView;

import java.util.List;
import java.util.Map;

class CountySelectListener implements AdapterView.OnItemSelectedListener {
	final ExpertAddCompany selector;
    private final InputItemView inputItemView;

    CountySelectListener(ExpertAddCompany selector, InputItemView inputItemView) {
        this.selector = selector;
        this.inputItemView = inputItemView;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if(position > 0) {
            this.selector.district = ((String)((Map)((List)this.selector.itemCache.get(this.selector.city)).get(position - 1)).get("AR_ID"));
        } else {
            this.selector.district = "-1";
        }

        (new TownLoadTask(this, this.inputItemView)).start();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
