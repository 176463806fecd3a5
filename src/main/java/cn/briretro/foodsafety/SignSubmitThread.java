/*
 * Worker that submits one sign action for a sign-list row: signConvene with the coordinates, or
 * ignoreConvene when isIgnore is true. The finally block sends the server reply, or a failure text
 * on any exception, as code 15 with the row position in arg1.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.net.api.ConveneClient;

class SignSubmitThread extends Thread {
    final ExpertSignList signList;
    private final Boolean isIgnore;
    private final int signId;
    private final String latStr;
    private final int position;
    private final String lonStr;

    SignSubmitThread(ExpertSignList signList, int position, Boolean isIgnore, int signId, String latStr, String lonStr) {
        super();
        this.signList = signList;
        this.position = position;
        this.isIgnore = isIgnore;
        this.signId = signId;
        this.latStr = latStr;
        this.lonStr = lonStr;
    }

    @Override
    public void run() {
            // Starts as an empty string, so the finally block has a String to send whatever
            // happens.
            String str = "";
            try {
                ConveneClient client = new ConveneClient(signList.app.getCookie());
                if (!isIgnore) {
                    str = client.signConvene(signId, latStr, lonStr);
                } else {
                    str = client.ignoreConvene(signId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e);
                str = "操作失败！";
            } finally {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = str;
                msg.arg1 = position;
                signList.updateHandler.sendMessage(msg);
            }
            super.run();
    }
}
