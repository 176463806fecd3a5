/*
 * Click handler for the first button of the SIM choice dialog that SmsSender builds. It closes the
 * dialog, then asks the same SmsSender to send the stored destination and message through slot 1.
 */
package cn.briretro.sms;

import android.view.View;

import cn.briretro.foodsafety.dialog.ListDialog;

class SimOneClickListener implements View.OnClickListener {

    private final String destination;
    private final String message;
    private final ListDialog dialog;
    final SmsSender sender;

  SimOneClickListener(SmsSender sender, ListDialog smsDialog, String destination, String message) {
     this.sender = sender;
      this.dialog = smsDialog;
      this.destination = destination;
      this.message = message;
  }

  @Override
  public void onClick(View v) {
      // The dialog is dismissed before sending, so it closes even if the send throws.
      dialog.dismiss();
      try {
          // Slot number 1 is turned into subscription index 0 by sendViaSlot.
          sender.sendViaSlot(destination, message, 1);
      } catch (Exception e) {
          // A failure here is only printed, so no onSendFailed reaches the controller's callback.
          e.printStackTrace();
      }
  }
}
