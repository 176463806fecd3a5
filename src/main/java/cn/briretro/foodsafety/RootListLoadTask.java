package cn.briretro.foodsafety;

import cn.briretro.foodsafety.widget.InputItemView;

import java.util.ArrayList;
import java.util.HashMap;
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
        	activity.rootItems = ExpertAddCompany.fetchRegions(this.activity, "root");
            ArrayList regionName = new ArrayList();

            if(this.activity.rootItems != null) {
                if(this.activity.rootItems.size() > 1) {
                    regionName.add("");
                }

                for(int i = 0; i < this.activity.rootItems.size(); ++i) {
                    Map map = new HashMap();
                    regionName.add((String)((Map)this.activity.rootItems.get(i)).get("Name"));
                }
            }

            this.inputItemView.setSpinnerItems(regionName, 0);
            this.inputItemView.setSpinnerItems(new ArrayList(), 1);
            this.inputItemView.setSpinnerItems(new ArrayList(), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
