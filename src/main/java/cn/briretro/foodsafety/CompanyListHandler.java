package cn.briretro.foodsafety;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import java.util.ArrayList;

class CompanyListHandler extends Handler {

    InspectSearchFragment fragment;

    public CompanyListHandler(InspectSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                if(this.fragment.items != null) {
                    this.fragment.records.clear();
                    this.fragment.records.addAll(this.fragment.items);
                    this.fragment.items = null;
                    this.fragment.adapter.notifyDataSetChanged();
                }

                if(message.arg1 != -1) {
                    SpannableString ss = new SpannableString(new StringBuilder(String.valueOf(message.arg1)).toString());
                    ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(), 33);
                    this.fragment.countView.setText(new SpannableStringBuilder().append("共").append(ss).append("户"));
                } else {
                    this.fragment.countView.setText("");
                }

                this.fragment.loading = false;
                this.fragment.container.setVisibility(8);
                break;
            case 1:
                if(this.fragment.items != null) {
                    this.fragment.records.addAll(this.fragment.items);
                    this.fragment.items = null;
                    this.fragment.adapter.notifyDataSetChanged();
                }

                this.fragment.loading = false;
                this.fragment.container.setVisibility(8);
                break;
            case 2:
                Toast.makeText(this.fragment.getActivity(), "加载失败！", 1).show();
                break;
            case 3:
                Intent intent = new Intent();
                intent.setClass(this.fragment.getActivity(), ExpertInspect.class);
                intent.putExtra("list", this.fragment.resultList);
                this.fragment.startActivity(intent);
                // a new list: the intent keeps the one it was given
                this.fragment.resultList = new ArrayList();
        }

    }
}
