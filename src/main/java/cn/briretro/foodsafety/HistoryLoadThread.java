/*
 * Loads one page of history on a background thread into ExpertHistory.newItems. Whether or not the
 * request succeeds, it then clears isLoading and sends message 10 to the history handler.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.net.api.HistoryClient;

import java.util.ArrayList;
import java.util.Map;

class HistoryLoadThread extends Thread {

    final ExpertHistory history;
    private final String page;
    private final String pageSize;

    HistoryLoadThread(ExpertHistory expertHistory, String page, String pageSize) {
        history = expertHistory;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        try {
            // Set to an empty list first, so a failed request leaves an empty page rather than a
            // stale one.
            history.newItems = new ArrayList<Map<String, String>>();
            HistoryClient client = new HistoryClient(ExpertHistory.app.getCookie());
            history.newItems = client.getHistoryList(page, pageSize);
        } catch (Exception ignored) {
        } finally {
            // Cleared in finally so scrolling can start another load even after a failure.
            history.isLoading = false;
            Message msg = new Message();
            msg.what = 10;
            history.handler.sendMessage(msg);
        }
        super.run();
    }

}
