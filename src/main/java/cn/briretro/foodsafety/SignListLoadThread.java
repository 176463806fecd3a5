package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.net.api.ConveneClient;

import java.util.ArrayList;

class SignListLoadThread extends Thread {
    final ExpertSignList signList;
    private final String category;
    private final String keyword;

    SignListLoadThread(ExpertSignList signList, String category, String keyword) {
        super();
        this.signList = signList;
        this.category = category;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        try {
            if (signList.totalCount > 0) {
                signList.pendingList = new ArrayList<>();
                ConveneClient client = new ConveneClient(signList.app.getCookie());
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
