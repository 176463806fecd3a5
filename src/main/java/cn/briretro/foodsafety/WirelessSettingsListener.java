/*
 * Dialog button handler that opens the system wireless settings screen through the
 * android.settings.WIRELESS_SETTINGS action; the scanner activity is not finished, so it stays
 * underneath.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;
import android.content.Intent;

class WirelessSettingsListener implements DialogInterface.OnClickListener {

    final ExpertHXCodeScanner scanner;

    WirelessSettingsListener(ExpertHXCodeScanner hxcodescanner) {
        scanner = hxcodescanner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        scanner.startActivity(intent);
    }
}
