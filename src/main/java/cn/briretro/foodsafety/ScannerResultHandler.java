/*
 * Receives the outcome of a code lookup on the main thread. It dismisses the scanner's loading
 * dialog when one exists. On 0 it shows an error dialog whose button restarts scanning. On 1 it
 * opens ExpertInspect with the collected strings and closes the scanner.
 */
package cn.briretro.foodsafety;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ScannerResultHandler extends Handler {

	ExpertHXCodeScanner scanner;
	
	public ScannerResultHandler(ExpertHXCodeScanner codeScanner) {
		scanner=codeScanner;
	}
	@Override
	public void handleMessage(Message msg) {
        // The loading dialog may never have been created, so it is dismissed only when present.
        if (scanner.loadingDialog != null) {
        	scanner.loadingDialog.dismiss();
        }
        // Codes other than 0 and 1 only dismiss the dialog.
        switch (msg.what) {
            case 0: {
                new AlertDialog.Builder(scanner)
                        .setTitle("扫描提示！")
                        .setMessage("二维码信息不正确！")
                        .setPositiveButton("确定",new ScannerErrorRetryListener(this))
                        .show();
                     break;
                }
            case 1: {
                Intent result_intent = new Intent();
                result_intent.setClass(scanner, ExpertInspect.class);
                // The strings travel under the key "list" in the order CodeScanQueryThread added
                // them.
                result_intent.putStringArrayListExtra("list",scanner.resultList);
                scanner.startActivity(result_intent);
                // a new list: the intent keeps the one it was given
                scanner.resultList = new ArrayList();
                // Finishing the scanner takes it off the back stack, so leaving the inspect screen
                // does not return to it.
                scanner.finish();
                break;
            	}
        }
    }
}
