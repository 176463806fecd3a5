package cn.briretro.foodsafety;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

class LeafSelectListener implements AdapterView.OnItemSelectedListener {
	final ExpertAddCompany activity;

    LeafSelectListener(ExpertAddCompany activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
    	activity.resetFields();
        activity.requiredFields = new ArrayList();
        activity.optionalFields = new ArrayList();
        if(position > 0) {
            String required = (String) ((Map) activity.leafItems.get(position - 1)).get("Required");
            String optional = (String) ((Map) activity.leafItems.get(position - 1)).get("Optional");
            if(!TextUtils.isEmpty(required) || !TextUtils.isEmpty(optional)) {
                activity.requiredFields.addAll(Arrays.asList(required.replace(" ", "").split(",")));
                activity.optionalFields.addAll(Arrays.asList(optional.replace(" ", "").split(",")));
            } else {
                activity.requiredFields.addAll(Arrays.asList(activity.subRequired.replace(" ", "").split(",")));
                activity.optionalFields.addAll(Arrays.asList(activity.subOptional.replace(" ", "").split(",")));
            }

            activity.selectedTypeId = ((String) ((Map) activity.leafItems.get(position - 1)).get("Id"));
        } else {
            activity.requiredFields.addAll(Arrays.asList(activity.subRequired.replace(" ", "").split(",")));
            activity.optionalFields.addAll(Arrays.asList(activity.subOptional.replace(" ", "").split(",")));
            activity.selectedTypeId = "";
        }

        activity.refreshFields();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
