/*
 * Button handler for the scan-error dialog built by ScannerResultHandler; a click restarts the
 * scanner that the handler belongs to.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

class ScannerErrorRetryListener implements DialogInterface.OnClickListener {
	final ScannerResultHandler  handler;

	ScannerErrorRetryListener(ScannerResultHandler scannerHandler){
		handler = scannerHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		   handler.scanner.restartScanner();
	}
}
