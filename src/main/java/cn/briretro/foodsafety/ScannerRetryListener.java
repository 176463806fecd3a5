/*
 * Dialog button handler that calls restartScanner on the ExpertHXCodeScanner it holds, whichever
 * dialog button it is attached to.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class ScannerRetryListener implements DialogInterface.OnClickListener {

    final ExpertHXCodeScanner scanner;

    ScannerRetryListener(ExpertHXCodeScanner hxcodescanner) {
        scanner = hxcodescanner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        scanner.restartScanner();
    }
}
