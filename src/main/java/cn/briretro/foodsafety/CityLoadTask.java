/*
 * Background step started by ProvinceSelectListener after a province pick: it fills the activity's
 * item cache under the province id, then posts message what 4 to the activity's handler, with the
 * view as obj, the id as arg1 and level 1 as arg2.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.widget.InputItemView;

class CityLoadTask extends Thread {
    final ProvinceSelectListener selector;
    private final InputItemView inputItemView;

    CityLoadTask(ProvinceSelectListener selector, InputItemView inputItemView) {
        this.selector = selector;
        this.inputItemView = inputItemView;
    }

    @Override
    public void run() {
        try {
        	this.selector.activity.cacheSubItems(this.selector.activity.province);
            Message message = new Message();
            message.what = 4;
            message.obj = this.inputItemView;
            // A blank province ("-1") gives arg1 -1; an id that is not a number throws here, so no
            // message is sent.
            message.arg1 = Integer.parseInt(this.selector.activity.province);
            message.arg2 = 1;
            this.selector.activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
