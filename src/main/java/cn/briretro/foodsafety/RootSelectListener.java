/*
 * Handles a pick in the first-level industry spinner. It saves the current certificate input,
 * resets the id lists, records the top item's Required and Optional strings as the fallback for
 * deeper levels, and loads the second-level items. If the item has children, the second spinner is
 * filled and the industry waits for a deeper pick. If it has none, the top item itself becomes the
 * industry and its certificates are shown.
 */
package cn.briretro.foodsafety;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.briretro.foodsafety.widget.InputItemView;

import java.util.ArrayList;
import java.util.Arrays;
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
            this.activity.collectCertData();
            this.activity.requiredIds = new ArrayList();
            this.activity.optionalIds = new ArrayList();
            ArrayList typeNames = new ArrayList();
            if(position > 0) {
                String required = (String) ((Map) this.activity.firstLevelItems.get(position - 1)).get("Required");
                String optional = (String) ((Map) this.activity.firstLevelItems.get(position - 1)).get("Optional");
                // Stored even when empty, because SubSelectListener falls back to rootRequired and
                // rootOptional when a second-level item has no strings of its own.
                this.activity.rootRequired = required;
                this.activity.rootOptional = optional;
                this.activity.secondLevelItems = activity.queryItemsByRootCode(((String) ((Map) this.activity.firstLevelItems.get(position - 1)).get("Id")));
                // A top item with no children is treated as the leaf: its id lists are used
                // directly, the second spinner is emptied and the method returns early.
                if(this.activity.secondLevelItems == null || this.activity.secondLevelItems.size() <= 0) {
                    if(!TextUtils.isEmpty(optional) || !TextUtils.isEmpty(required)) {
                        this.activity.requiredIds.addAll(Arrays.asList(required.replace(" ", "").split(",")));
                        this.activity.optionalIds.addAll(Arrays.asList(optional.replace(" ", "").split(",")));
                    }

                    this.inputItemView.setSpinnerItems(typeNames, 1);
                    this.activity.industry = (String) ((Map) this.activity.firstLevelItems.get(position - 1)).get("Id");
                    this.activity.fillCertificateViews();
                    return;
                }

                // Blank first row, matching the position-1 lookups in SubSelectListener.
                typeNames.add("");

                for(int i = 0; i < this.activity.secondLevelItems.size(); ++i) {
                    typeNames.add(((String) ((Map) this.activity.secondLevelItems.get(i)).get("Name")));
                }

                this.inputItemView.setSpinnerItems(typeNames, 1);
                this.activity.industry = "";
            } else {
                // A blank top pick clears the fallbacks and the second-level items, keeps the id
                // lists empty and redraws the certificate views from those empty lists.
                this.activity.rootRequired = "";
                this.activity.rootOptional = "";
                if(this.activity.secondLevelItems != null) {
                    this.activity.secondLevelItems.clear();
                }

                this.activity.industry = "";
                this.inputItemView.setSpinnerItems(typeNames, 1);
                this.activity.fillCertificateViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
