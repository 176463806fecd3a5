/*
 * Background step started by CitySelectListener after a city pick: it fills the activity's item
 * cache under the city id, then posts message what 4 with the view as obj, the id as arg1 and
 * level 2 as arg2.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.widget.InputItemView;

class CountyLoadTask extends Thread {
    final CitySelectListener selector;
    private final InputItemView inputItemView;

    CountyLoadTask(CitySelectListener selector, InputItemView inputItemView) {
        this.selector = selector;
        this.inputItemView = inputItemView;
    }

    @Override
    public void run() {
        try {
        	this.selector.activity.cacheSubItems(this.selector.activity.city);
            Message message = new Message();
            message.what = 4;
            message.obj = this.inputItemView;
            // A blank city ("-1") gives arg1 -1; an id that is not a number throws here, so no
            // message is sent.
            message.arg1 = Integer.parseInt(this.selector.activity.city);
            message.arg2 = 2;
            this.selector.activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
