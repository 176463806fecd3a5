/*
 * Looks up the company record for a scanned code off the main thread and hands the result to
 * ExpertHXCodeScanner. The record comes from ReportClient for the code's value and type. Selected
 * fields are added as strings to the scanner's shared resultList. Message 1 then goes to the
 * scanner's handler; message 0 goes instead when the record is empty or any step throws.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.net.api.ReportClient;

import java.util.Map;

class CodeScanQueryThread extends Thread {

    private final String codeValue;

    private final String codeType;

    final ExpertHXCodeScanner scanner;

    CodeScanQueryThread(ExpertHXCodeScanner codescanner, String code_value, String code_type) {
        scanner = codescanner;
        codeValue = code_value;
        codeType = code_type;
    }

    @Override
    public void run() {
        try {
            // Reuses the application's cookie for the request.
            Map reportmap = (new ReportClient(scanner.application.getCookie())).getCorpInfo(codeValue, codeType);
            // An empty map means no matching record, reported with the same failure code as an
            // exception.
            if(reportmap.isEmpty()) {
                Message msg = new Message();
                msg.what = 0;
                scanner.handler.sendMessage(msg);
            } else{
				// Add order fixes the index each field has for the receiving screen, and
				// fcpProcessId is added twice, at indexes 1 and 6, so removing or reordering an
				// entry shifts every later index. A key that is absent gives null, and toString
				// then throws into the catch, which sends 0 with the list already partly filled.
				scanner.resultList.add(reportmap.get("cpId").toString());
				scanner.resultList.add(reportmap.get("fcpProcessId").toString());
				scanner.resultList.add(reportmap.get("cpName").toString());
				scanner.resultList.add(reportmap.get("cpAddress").toString());
				scanner.resultList.add(reportmap.get("cpTel").toString());
				scanner.resultList.add(reportmap.get("sarPath").toString());
				scanner.resultList.add(reportmap.get("fcpProcessId").toString());
				scanner.resultList.add(reportmap.get("cpLeader").toString());
				scanner.resultList.add(reportmap.get("cpLeaderPhone").toString());
				scanner.resultList.add(reportmap.get("cpContent").toString());
				scanner.resultList.add(reportmap.get("cpContentPhone").toString());
				scanner.resultList.add(reportmap.get("fcpFouDate").toString());
				scanner.resultList.add(reportmap.get("fcpEpNum").toString());
				scanner.resultList.add(reportmap.get("fcpHcNum").toString());
				scanner.resultList.add(reportmap.get("fcpTcNum").toString());
				scanner.resultList.add(reportmap.get("certs").toString());
                Message msg = new Message();
                msg.what = 1;
                scanner.handler.sendMessage(msg);
            }
        } catch(Exception e) {
            // Any exception, from the network call or from reading fields, is reported as failure
            // code 0.
            Message msg = new Message();
            msg.what = 0;
            scanner.handler.sendMessage(msg);
        }
        // A Thread built without a Runnable does nothing in super.run, so this returns at once.
        super.run();
    }
}
