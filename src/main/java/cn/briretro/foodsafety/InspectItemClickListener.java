/*
 * Item click listener for the inspection search results. It shows a cancelable loading dialog and
 * then starts a CompanyDetailLoader thread with the clicked row's position.
 */
package cn.briretro.foodsafety;

import android.view.View;
import android.widget.AdapterView;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.dialog.LoadingDialog;

class InspectItemClickListener implements AdapterView.OnItemClickListener {
    final InspectSearchFragment fragment;

    InspectItemClickListener(InspectSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity(), R.style.MyDialog);
        loadingDialog.show();
        loadingDialog.setTitleText("正在加载");
        loadingDialog.setMessageText("列表加载中，请稍候...");
        loadingDialog.onContentChanged();
        loadingDialog.setCancelable(true);
        // Loading runs off the UI thread. The dialog and the row position go to the loader rather
        // than being kept in this listener.
        new CompanyDetailLoader(this, loadingDialog, position).start();
    }
}
