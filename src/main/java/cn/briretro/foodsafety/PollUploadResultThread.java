/*
 * Waits for an upload result that another thread writes into a shared two-element array, then
 * reports to ExpertInspect's handler. results[0] holds "-1" while pending, "0" on success and
 * another number on failure; results[1] holds the picture id or the error text. On success the id
 * is appended to uploadedPictureIds. A what=1 message then either starts the next file
 * (arg1=index) or, once index equals pendingFiles.size(), submits the report (arg1=0).
 */
package cn.briretro.foodsafety;

import android.os.Message;

class PollUploadResultThread extends Thread {
    private final int index;
    private final String[] results;

    PollUploadResultThread(final ExpertInspect inspect,
            final String[] results, final int index) {
        this.inspect = inspect;
        this.results = results;
        this.index = index;
    }

    final ExpertInspect inspect;

    @Override
    public void run() {
        // Polls once a second until results[0] changes; an interrupt is printed and polling
        // continues.
        while ("-1".equals(this.results[0])) {
            try {
                Thread.sleep(1000L);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (Integer.parseInt(this.results[0]) == 0) {
            // Ids are joined with commas, e.g. "" then "12" then "12,15".
            if ("".equals(this.inspect.uploadedPictureIds)) {
                this.inspect.uploadedPictureIds = this.results[1];
            } else {
                this.inspect.uploadedPictureIds = this.inspect.uploadedPictureIds + "," + this.results[1];
            }
            if (this.index == this.inspect.pendingFiles.size()) {
                final Message pm = new Message();
                pm.what = 1;
                pm.arg1 = 0;
                this.inspect.handler.sendMessage(pm);
            } else {
                final Message pm = new Message();
                pm.what = 1;
                pm.arg1 = this.index;
                this.inspect.handler.sendMessage(pm);
            }
        } else {
            // The error text in results[1] goes to the what=3 result dialog.
            final Message pm = new Message();
            pm.what = 3;
            pm.obj = this.results[1];
            this.inspect.handler.sendMessage(pm);
        }
    }
}
