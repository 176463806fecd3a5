/*
 * Background loader for one expanded sign-list group. It fetches that row's detail by signid and
 * writes the text into the row map, or a load-failed text on any error. The finally block sends
 * code 25 either way, so the list gets refreshed.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.net.api.ConveneClient;

import java.util.List;
import java.util.Map;

class SignDetailLoadThread extends Thread {
    final SignGroupExpandListener listener;
    private final int groupPosition;

    SignDetailLoadThread(SignGroupExpandListener listener, int groupPosition) {
        super();
        this.listener = listener;
        this.groupPosition = groupPosition;
    }

    @Override
    public void run() {
        super.run();
        // 各展开项各用自己的变量，同时加载时互不干扰
        List loadedList;
        Map extraMap;
        try{
            ConveneClient client = new ConveneClient(listener.signList.app.getCookie());
            loadedList = client.getSignDetail(((Map) listener.signList.signItems.get(groupPosition)).get("signid").toString());
            extraMap = (Map) listener.signList.signItems.get(groupPosition);
            // Only the first detail entry is used. An empty result throws here and falls through
            // to the failure text.
            extraMap.put("signtext", ((Map) loadedList.get(0)).get("signtext"));
            listener.signList.signItems.set(groupPosition, extraMap);
        }
        catch (Exception e){
            extraMap = (Map) listener.signList.signItems.get(groupPosition);
            // This exact text lets SignGroupExpandListener retry the load on the next expand.
            extraMap.put("signtext", "内容加载失败！");
            listener.signList.signItems.set(groupPosition, extraMap);
        }
        finally{
            Message msg = new Message();
            msg.what = 25;
            listener.signList.updateHandler.sendMessage(msg);
        }
    }
}
