package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.net.api.ConveneClient;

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
        try{
            ConveneClient client = new ConveneClient(listener.signList.app.getVersionName());
            listener.signList.loadedList = client.getSignDetail(((Map) listener.signList.signItems.get(groupPosition)).get("signid").toString());
            listener.signList.extraMap = (Map) listener.signList.signItems.get(groupPosition);
            listener.signList.extraMap.put("signtext", ((Map) listener.signList.loadedList.get(0)).get("signtext"));
            listener.signList.signItems.set(groupPosition, listener.signList.extraMap);
            listener.signList.extraMap = null;
        }
        catch (Exception e){
            listener.signList.extraMap = (Map) listener.signList.signItems.get(groupPosition);
            listener.signList.extraMap.put("signtext", "内容加载失败！");
            listener.signList.signItems.set(groupPosition, listener.signList.extraMap);
            listener.signList.extraMap = null;
        }
        finally{
            Message msg = new Message();
            msg.what = 25;
            listener.signList.updateHandler.sendMessage(msg);
        }
    }
}
