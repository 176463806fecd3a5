/*
 * Fetches the total history count on a background thread and stores it in
 * ExpertHistory.totalCount, parsed from the listnumber field of the first returned row. A failure
 * is only logged, leaving totalCount unchanged, and no message is sent.
 */
package cn.briretro.foodsafety;

import cn.briretro.foodsafety.net.api.HistoryClient;

import java.util.List;
import java.util.Map;

class HistoryCountThread extends Thread {

    final ExpertHistory history;

    HistoryCountThread(ExpertHistory expertHistory) {
        history = expertHistory;
    }

    @Override
    public void run() {
        try {
            HistoryClient client = new HistoryClient(ExpertHistory.app.getCookie());
            List<Map<String, String>> countlist = client.getHistoryCount();
			history.totalCount = Integer.parseInt(countlist.get(0)
					.get("listnumber").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.run();
    }

}
