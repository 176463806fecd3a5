/*
 * Handles a pick in the second-level industry spinner. It saves the current certificate input,
 * resets the id lists and loads the chosen item's children. If there are children, it fills the
 * third spinner and stores the certificate strings that LeafSelectListener falls back to. If there
 * are none, the second-level item becomes the industry and its certificate ids are shown at once.
 */
package cn.briretro.foodsafety;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.briretro.foodsafety.widget.InputItemView;

import java.util.ArrayList;
import java.util.Arrays;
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
        	// Collected before the lists are replaced, so the input for the previous certificate
        	// set is kept.
        	activity.collectCertData();
            activity.requiredIds = new ArrayList();
            activity.optionalIds = new ArrayList();
            ArrayList typeNames = new ArrayList();
            if(position > 0) {
                String required = (String) ((Map) activity.secondLevelItems.get(position - 1)).get("Required");
                String optional = (String) ((Map) activity.secondLevelItems.get(position - 1)).get("Optional");
                activity.thirdLevelItems = activity.queryItemsByRootCode(((String) ((Map) activity.secondLevelItems.get(position - 1)).get("Id")));
                // When there are children, the industry stays empty until a third-level pick, and
                // the id lists stay empty because the certificate views are not redrawn on this
                // path.
                if(activity.thirdLevelItems != null && activity.thirdLevelItems.size() > 0) {
                    typeNames.add("");

                    for(int i = 0; i < activity.thirdLevelItems.size(); ++i) {
                        typeNames.add((String)((Map)activity.thirdLevelItems.get(i)).get("Name"));
                    }

                    inputItemView.setSpinnerItems(typeNames, 2);
                    activity.industry = "";
                    // The item's own strings take priority; if both are empty, the top-level ones
                    // are copied, so a leaf without strings of its own ends up using the root's.
                    if(!TextUtils.isEmpty(required) || !TextUtils.isEmpty(optional)) {
                    	activity.subRequired = required;
                    	activity.subOptional = optional;
                    } else {
                    	activity.subRequired = activity.rootRequired.toString();
                    	activity.subOptional = activity.rootOptional.toString();
                    }

                    return;
                }

                // With no children, this item is the leaf. Spaces are stripped before splitting,
                // so "2, 4" gives ids 2 and 4.
                if(!TextUtils.isEmpty(required) || !TextUtils.isEmpty(optional)) {
                    activity.requiredIds.addAll(Arrays.asList(required.replace(" ", "").split(",")));
                    activity.optionalIds.addAll(Arrays.asList(optional.replace(" ", "").split(",")));
                } else {
                    activity.requiredIds.addAll(Arrays.asList(activity.rootRequired.replace(" ", "").split(",")));
                    activity.optionalIds.addAll(Arrays.asList(activity.rootOptional.replace(" ", "").split(",")));
                }

               inputItemView.setSpinnerItems(typeNames, 2);
               activity.industry = (String) ((Map) activity.secondLevelItems.get(position - 1)).get("Id");
               activity.fillCertificateViews();
            } else {
                // A blank pick applies the top-level lists, empties the third spinner and leaves
                // no industry set.
                activity.requiredIds.addAll(Arrays.asList(activity.rootRequired.replace(" ", "").split(",")));
                activity.optionalIds.addAll(Arrays.asList(activity.rootOptional.replace(" ", "").split(",")));
                if(activity.thirdLevelItems != null) {
                    activity.thirdLevelItems.clear();
                }

                activity.industry = "";
                inputItemView.setSpinnerItems(typeNames, 2);
                activity.fillCertificateViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
