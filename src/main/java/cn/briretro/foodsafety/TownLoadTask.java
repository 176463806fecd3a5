/*
 * Background step started by CountySelectListener after a county pick: it calls the activity's
 * cacheItems with the district id, then posts message what 4 with the view as obj, the id as arg1
 * and level 3 as arg2.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.widget.InputItemView;

class TownLoadTask extends Thread {
    final CountySelectListener selector;
    private final InputItemView inputItemView;

    TownLoadTask(CountySelectListener selector, InputItemView inputItemView) {
        this.selector = selector;
        this.inputItemView = inputItemView;
    }

    @Override
    public void run() {
        try {
            this.selector.activity.cacheItems(this.selector.activity.district);
            Message message = new Message();
            message.what = 4;
            message.obj = this.inputItemView;
            // A district id that is not a number throws here, so no message is sent.
            message.arg1 = Integer.parseInt(this.selector.activity.district);
            message.arg2 = 3;
            this.selector.activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
