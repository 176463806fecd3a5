/*
 * Background step that caches the top-level area list under key "1", then posts message what 4 to
 * the activity's handler with the view as obj, arg1 1 and level 0 as arg2.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.widget.InputItemView;

class RootLoadTask extends Thread {
    final ExpertAddCompany activity;
    private final InputItemView inputItemView;

    RootLoadTask(ExpertAddCompany activity, InputItemView item) {
        this.activity = activity;
        this.inputItemView = item;
    }

    @Override
    public void run() {
        try {
        	// ProvinceSelectListener later reads its province rows from this "1" entry.
        	this.activity.cacheSubItems("1");
            Message message = new Message();
            message.what = 4;
            message.obj = this.inputItemView;
            message.arg1 = 1;
            message.arg2 = 0;
            this.activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
