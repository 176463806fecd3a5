package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.net.api.ConveneClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SignListFirstLoadThread extends Thread {
    final ExpertSignList signList;
    private final String category;
    private final String keyword;

    SignListFirstLoadThread(ExpertSignList signList, String category, String keyword) {
        super();
        this.signList = signList;
        this.category = category;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        try {
            ConveneClient client = new ConveneClient(signList.app.getCookie());
            new ArrayList<Map<String, Object>>();
            List countList = client.getSignCount(
                    signList.selectedFilter,
                    signList.searchText);
            signList.totalCount = Integer.parseInt(((Map) countList.get(0))
                    .get("signnumber").toString());
            if (signList.totalCount > 0) {
                signList.pendingList = new ArrayList<>();
                signList.pendingList = client.getSignList(category,
                    keyword,
                    signList.selectedFilter,
                    signList.searchText
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            signList.firstLoad = false;
            Message msg = new Message();
            msg.what = 10;
            signList.updateHandler.sendMessage(msg);
        }
        super.run();
    }
}
