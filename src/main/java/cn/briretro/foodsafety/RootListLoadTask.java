/*
 * Background step that loads the top-level industry list and fills the first spinner of the given
 * view with its names. It also empties the second and third spinners.
 */
package cn.briretro.foodsafety;

import cn.briretro.foodsafety.widget.InputItemView;

import java.util.ArrayList;
import java.util.Map;

class RootListLoadTask extends Thread {
    final ExpertAddCompany activity;
    private final InputItemView inputItemView;

    RootListLoadTask(ExpertAddCompany activity, InputItemView item) {
        this.activity = activity;
        this.inputItemView = item;
    }

    @Override
    public void run() {
        try {
        	activity.firstLevelItems = this.activity.queryItemsByRootCode("root");
            final ArrayList typeNames = new ArrayList();

            // Index 0 is a blank row, which is why the select listeners read entry position-1. If
            // the query returns null, the first spinner gets an empty list.
            if(this.activity.firstLevelItems != null) {
                typeNames.add("");

                for(int i = 0; i < this.activity.firstLevelItems.size(); ++i) {
                    typeNames.add((String)((Map)this.activity.firstLevelItems.get(i)).get("Name"));
                }
            }

            // views change on the UI thread only
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    inputItemView.setSpinnerItems(typeNames, 0);
                    inputItemView.setSpinnerItems(new ArrayList(), 1);
                    inputItemView.setSpinnerItems(new ArrayList(), 2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
