package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.net.api.ConveneClient;

class SignSubmitThread extends Thread {
    final ExpertSignList signList;
    private final Boolean flag;
    private final int page;
    private final String latStr;
    private final int position;
    private final String lonStr;

    SignSubmitThread(ExpertSignList signList, int position, Boolean flag, int page, String latStr, String lonStr) {
        super();
        this.signList = signList;
        this.position = position;
        this.flag = flag;
        this.page = page;
        this.latStr = latStr;
        this.lonStr = lonStr;
    }

    @Override
    public void run() {
            String str = "";
            try {
                ConveneClient client = new ConveneClient(signList.app.getCookie());
                if (!flag) {
                    str = client.signConvene(page, latStr, lonStr);
                } else {
                    str = client.ignoreConvene(page);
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
