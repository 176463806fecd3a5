/*
 * Closes the given ConfirmDialog first and then asks the ExpertInspect screen to verify the
 * inspection, so the verification runs once the dialog is already gone.
 */
package cn.briretro.foodsafety;

import android.view.View;

import cn.briretro.foodsafety.dialog.ConfirmDialog;

class ConfirmDialogClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final ExpertInspect inspect;

    ConfirmDialogClickListener(final ExpertInspect inspect,
            final ConfirmDialog dialog) {
        this.inspect = inspect;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.dismiss();
        this.inspect.verifyInspect();
    }
}
