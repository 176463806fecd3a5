/*
 * Handles a pick in the third-level industry spinner. It saves the current certificate input,
 * rebuilds the required and optional certificate id lists, sets the chosen industry id and redraws
 * the certificate views.
 */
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
    	// Runs before the id lists are replaced, so the input for the old certificate set is
    	// collected first.
    	activity.collectCertData();
        activity.requiredIds = new ArrayList();
        activity.optionalIds = new ArrayList();
        if(position > 0) {
            String required = (String) ((Map) activity.thirdLevelItems.get(position - 1)).get("Required");
            String optional = (String) ((Map) activity.thirdLevelItems.get(position - 1)).get("Optional");
            // A leaf with its own Required or Optional string uses it; otherwise the strings set
            // by the second-level pick (subRequired and subOptional) apply. Spaces are removed
            // before splitting, so " 3, 7" gives ids 3 and 7.
            if(!TextUtils.isEmpty(required) || !TextUtils.isEmpty(optional)) {
                activity.requiredIds.addAll(Arrays.asList(required.replace(" ", "").split(",")));
                activity.optionalIds.addAll(Arrays.asList(optional.replace(" ", "").split(",")));
            } else {
                activity.requiredIds.addAll(Arrays.asList(activity.subRequired.replace(" ", "").split(",")));
                activity.optionalIds.addAll(Arrays.asList(activity.subOptional.replace(" ", "").split(",")));
            }

            activity.industry = ((String) ((Map) activity.thirdLevelItems.get(position - 1)).get("Id"));
        } else {
            activity.requiredIds.addAll(Arrays.asList(activity.subRequired.replace(" ", "").split(",")));
            activity.optionalIds.addAll(Arrays.asList(activity.subOptional.replace(" ", "").split(",")));
            activity.industry = "";
        }

        activity.fillCertificateViews();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
