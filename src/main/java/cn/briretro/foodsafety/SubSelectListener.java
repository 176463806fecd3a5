package cn.briretro.foodsafety;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.briretro.foodsafety.widget.InputItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class SubSelectListener implements AdapterView.OnItemSelectedListener {
    final ExpertAddCompany activity;
    private final InputItemView inputItemView;

    SubSelectListener(ExpertAddCompany activity, InputItemView inputItemView) {
        this.activity = activity;
        this.inputItemView = inputItemView;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        try {
        	activity.resetFields();
            activity.requiredFields = new ArrayList();
            activity.optionalFields = new ArrayList();
            ArrayList regionName = new ArrayList();
            if(position > 0) {
                String required = (String) ((Map) activity.subItems.get(position - 1)).get("Required");
                String optional = (String) ((Map) activity.subItems.get(position - 1)).get("Optional");
                activity.leafItems = ExpertAddCompany.fetchRegions(activity, ((String) ((Map) activity.subItems.get(position - 1)).get("Id")));
                if(activity.leafItems != null && activity.leafItems.size() > 0) {
                    if(activity.leafItems.size() > 1) {
                        regionName.add("");
                    }

                    for(int i = 0; i < activity.leafItems.size(); ++i) {
                        HashMap map = new HashMap();
                        regionName.add((String)((Map)activity.leafItems.get(i)).get("Name"));
                    }

                    inputItemView.setSpinnerItems(regionName, 2);
                    activity.selectedTypeId = "";
                    if(!TextUtils.isEmpty(required) || !TextUtils.isEmpty(optional)) {
                    	activity.subRequired = required;
                    	activity.subOptional = optional;
                    } else {
                    	activity.subRequired = activity.rootRequired.toString();
                    	activity.subOptional = activity.rootOptional.toString();
                    }

                    return;
                }

                if(!TextUtils.isEmpty(required) || !TextUtils.isEmpty(optional)) {
                    activity.requiredFields.addAll(Arrays.asList(required.replace(" ", "").split(",")));
                    activity.optionalFields.addAll(Arrays.asList(optional.replace(" ", "").split(",")));
                } else {
                    activity.requiredFields.addAll(Arrays.asList(activity.rootRequired.replace(" ", "").split(",")));
                    activity.optionalFields.addAll(Arrays.asList(activity.rootOptional.replace(" ", "").split(",")));
                }

               inputItemView.setSpinnerItems(regionName, 2);
               activity.selectedTypeId = (String) ((Map) activity.subItems.get(position - 1)).get("Id");
               activity.refreshFields();
            } else {
                activity.requiredFields.addAll(Arrays.asList(activity.rootRequired.replace(" ", "").split(",")));
                activity.optionalFields.addAll(Arrays.asList(activity.rootOptional.replace(" ", "").split(",")));
                if(activity.leafItems != null) {
                    activity.leafItems.clear();
                }

                activity.selectedTypeId = "";
                inputItemView.setSpinnerItems(regionName, 2);
                activity.refreshFields();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
