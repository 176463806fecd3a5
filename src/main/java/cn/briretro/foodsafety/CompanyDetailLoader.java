/*
 * Worker thread that fetches one company's details by the cpCode of the tapped record and copies
 * sixteen of its fields, as strings, into the fragment's resultList. It then posts what 3 to the
 * fragment's handler on success, or what 2 on any failure. The loading dialog is dismissed on both
 * outcomes.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.dialog.LoadingDialog;

import java.util.Map;

class CompanyDetailLoader extends Thread {
    private final LoadingDialog dialog;
    private final int position;

    CompanyDetailLoader(InspectItemClickListener listener, LoadingDialog loadingDialog, int position) {
        this.listener = listener;
        this.dialog = loadingDialog;
        this.position = position;
    }

    final InspectItemClickListener listener;

    @Override
    public void run() {
        try {
            // position indexes the fragment's records list, so it has to still point at the row
            // that was tapped.
            Map map = this.listener.fragment.service.getCorpInfoById(((Map)this.listener.fragment.records.get(this.position)).get("cpCode").toString());
            // The order of these adds fixes each value's index in resultList; fcpProcessId goes in
            // at index 1 and again at index 6. A missing key makes toString throw, which leaves
            // the entries already added in the list and sends what 2.
            this.listener.fragment.resultList.add(map.get("cpId").toString());
            this.listener.fragment.resultList.add(map.get("fcpProcessId").toString());
            this.listener.fragment.resultList.add(map.get("cpName").toString());
            this.listener.fragment.resultList.add(map.get("cpAddress").toString());
            this.listener.fragment.resultList.add(map.get("cpTel").toString());
            this.listener.fragment.resultList.add(map.get("sarPath").toString());
            this.listener.fragment.resultList.add(map.get("fcpProcessId").toString());
            this.listener.fragment.resultList.add(map.get("cpLeader").toString());
            this.listener.fragment.resultList.add(map.get("cpLeaderPhone").toString());
            this.listener.fragment.resultList.add(map.get("cpContent").toString());
            this.listener.fragment.resultList.add(map.get("cpContentPhone").toString());
            this.listener.fragment.resultList.add(map.get("fcpFouDate").toString());
            this.listener.fragment.resultList.add(map.get("fcpEpNum").toString());
            this.listener.fragment.resultList.add(map.get("fcpHcNum").toString());
            this.listener.fragment.resultList.add(map.get("fcpTcNum").toString());
            this.listener.fragment.resultList.add(map.get("certs").toString());
            Message message = new Message();
            message.what = 3;
            this.listener.fragment.handler.sendMessage(message);
        } catch (Exception e) {
            Message message = new Message();
            message.what = 2;
            this.listener.fragment.handler.sendMessage(message);
        } finally {
            // Done in finally, so the dialog closes whether the lookup succeeded or threw.
            this.dialog.dismiss();
        }

        super.run();
    }
}
