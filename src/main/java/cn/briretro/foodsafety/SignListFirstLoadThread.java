/*
 * First-page loader for the sign list. It asks for the total count under the current signFlag and
 * stateFlag, stores it in totalCount, and fetches a page only when the count is positive. The
 * finally block clears isLoading and sends code 10, so the handler can append pendingList.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.net.api.ConveneClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SignListFirstLoadThread extends Thread {
    final ExpertSignList signList;
    private final String start;
    private final String pageSize;

    SignListFirstLoadThread(ExpertSignList signList, String start, String pageSize) {
        super();
        this.signList = signList;
        this.start = start;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        try {
            ConveneClient client = new ConveneClient(signList.app.getCookie());
            List countList = client.getSignCount(
                    signList.signFlag,
                    signList.stateFlag);
            // Reads signnumber from the first count row; for example, "12" gives 12. A missing row
            // or a non-numeric value throws and skips the page fetch.
            signList.totalCount = Integer.parseInt(((Map) countList.get(0))
                    .get("signnumber").toString());
            if (signList.totalCount > 0) {
                // The list is replaced before the fetch, so a failed request leaves an empty list
                // instead of the previous page.
                signList.pendingList = new ArrayList<>();
                signList.pendingList = client.getSignList(start,
                    pageSize,
                    signList.signFlag,
                    signList.stateFlag
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            signList.isLoading = false;
            Message msg = new Message();
            msg.what = 10;
            signList.updateHandler.sendMessage(msg);
        }
        super.run();
    }
}
