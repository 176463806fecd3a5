/*
 * Loads an item's sign text only when its group expands and the text is empty or holds the
 * load-failed text. It posts code 25 for an immediate refresh and starts a SignDetailLoadThread
 * for that position.
 */
package cn.briretro.foodsafety;

import android.os.Message;
import android.widget.ExpandableListView;

import java.util.Map;

class SignGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final ExpertSignList signList;

    SignGroupExpandListener(ExpertSignList signList) {
        this.signList = signList;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (((Map) signList.signItems.get(groupPosition)).get("signtext").equals("")|| 
                ((Map) signList.signItems.get(groupPosition)).get("signtext").equals("内容加载失败！")){
            Message msg = new Message();
            msg.what = 25;
            signList.updateHandler.sendMessage(msg);
            new SignDetailLoadThread(this, groupPosition).start();
        }
    }
}
