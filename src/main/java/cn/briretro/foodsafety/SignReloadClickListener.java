/*
 * Handles the reload button on the sign list. It refreshes currentCount from the application's
 * unsigned count, hides the flipper and shows the refresh view. It then empties the items and the
 * adapter before loading from pageStart with pageSize rows.
 */
package cn.briretro.foodsafety;

import android.view.View;

import cn.briretro.foodsafe.R;

class SignReloadClickListener implements View.OnClickListener {
    final ExpertSignList signList;

    SignReloadClickListener(ExpertSignList signList) {
        this.signList = signList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.flashlist:
            signList.currentCount = signList.app.getUnsignCount();
            signList.latestFlipper.setVisibility(View.GONE);
            signList.refreshView.setVisibility(View.VISIBLE);
            signList.signItems.clear();
            signList.adapter.notifyDataSetChanged();
            signList.loadList(String.valueOf(signList.pageStart), String.valueOf(signList.pageSize));
            break;
        default:
            break;
        }
    }
}
