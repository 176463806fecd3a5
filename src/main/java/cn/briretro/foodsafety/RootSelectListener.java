package cn.briretro.foodsafety;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.briretro.foodsafety.widget.InputItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class RootSelectListener implements AdapterView.OnItemSelectedListener {
    final ExpertAddCompany activity;
    private final InputItemView inputItemView;

    RootSelectListener(ExpertAddCompany activity, InputItemView inputItemView) {
        this.activity = activity;
        this.inputItemView = inputItemView;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        try {
            this.activity.resetFields();
            this.activity.requiredFields = new ArrayList();
            this.activity.optionalFields = new ArrayList();
            ArrayList regionName = new ArrayList();
            if(position > 0) {
                String required = (String) ((Map) this.activity.rootItems.get(position - 1)).get("Required");
                String optional = (String) ((Map) this.activity.rootItems.get(position - 1)).get("Optional");
                this.activity.rootRequired = required;
                this.activity.rootOptional = optional;
                this.activity.subItems = ExpertAddCompany.fetchRegions(activity, ((String) ((Map) this.activity.rootItems.get(position - 1)).get("Id")));
                if(this.activity.subItems == null || this.activity.subItems.size() <= 0) {
                    if(!TextUtils.isEmpty(optional) || !TextUtils.isEmpty(required)) {
                        this.activity.requiredFields.addAll(Arrays.asList(required.replace(" ", "").split(",")));
                        this.activity.optionalFields.addAll(Arrays.asList(optional.replace(" ", "").split(",")));
                    }

                    this.inputItemView.setSpinnerItems(regionName, 1);
                    this.activity.selectedTypeId = (String) ((Map) this.activity.rootItems.get(position - 1)).get("Id");
                    this.activity.refreshFields();
                    return;
                }

                if(this.activity.subItems.size() > 1) {
                    regionName.add("");
                }

                for(int i = 0; i < this.activity.subItems.size(); ++i) {
                    HashMap map = new HashMap();
                    regionName.add(((String) ((Map) this.activity.subItems.get(i)).get("Name")));
                }

                this.inputItemView.setSpinnerItems(regionName, 1);
                this.activity.selectedTypeId = "";
            } else {
                this.activity.rootRequired = "";
                this.activity.rootOptional = "";
                if(this.activity.subItems != null) {
                    this.activity.subItems.clear();
                }

                this.activity.selectedTypeId = "";
                this.inputItemView.setSpinnerItems(regionName, 1);
                this.activity.refreshFields();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
