/*
 * Dialog confirm handler that signs the item at the stored position using the application's
 * current location. Latitude and longitude are passed as strings to signItem with isIgnore false.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;
import android.widget.Toast;

class SignLocationConfirmListener implements DialogInterface.OnClickListener {
    final ExpertSignList signList;
    private final int position;

    SignLocationConfirmListener(ExpertSignList signList, int position) {
        super();
        this.signList = signList;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A coordinate equal to Double.MIN_VALUE becomes "-1", which shows a location-error toast
        // and submits nothing. A real value such as -1.0 becomes "-1.0" and passes.
        String latStr = signList.app.getLocation().getLatitude() == Double.MIN_VALUE?"-1":String.valueOf(signList.app.getLocation().getLatitude());
        String lonStr = signList.app.getLocation().getLongitude() == Double.MIN_VALUE?"-1":String.valueOf(signList.app.getLocation().getLongitude());
        if (latStr.equals("-1") ||lonStr.equals("-1")){
            Toast.makeText(signList.getActivity(), "获取位置异常！", Toast.LENGTH_SHORT).show();
        }
        else{
            signList.signItem(position, false, latStr, lonStr);
        }
    }
}
