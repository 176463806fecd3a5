/*
 * Handler that applies the inspection company search results to the fragment. Code 0 replaces the
 * list after a fresh search and shows the total, code 1 appends a further page, code 2 shows a
 * load-failure toast, and code 3 opens ExpertInspect with the collected detail list.
 * CompanyQueryTask posts codes 0 and 1 after filling fragment.items, and this handler moves that
 * data into the views.
 */
package cn.briretro.foodsafety;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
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
                // items is set to null once it has been copied, so a repeated message finds null
                // and leaves records as they are.
                if(this.fragment.items != null) {
                    this.fragment.records.clear();
                    this.fragment.records.addAll(this.fragment.items);
                    this.fragment.items = null;
                    this.fragment.adapter.notifyDataSetChanged();
                }

                // arg1 holds the total count, or -1 when no count was obtained; for 12 the text
                // reads 共12户 with the 12 shown in red.
                if(message.arg1 != -1) {
                    SpannableString ss = new SpannableString(String.valueOf(message.arg1));
                    ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.fragment.countView.setText(new SpannableStringBuilder().append("共").append(ss).append("户"));
                } else {
                    this.fragment.countView.setText("");
                }

                // Resets the loading flag and hides the progress view; code 2 does neither.
                this.fragment.loading = false;
                this.fragment.progressView.setVisibility(View.GONE);
                break;
            case 1:
                if(this.fragment.items != null) {
                    this.fragment.records.addAll(this.fragment.items);
                    this.fragment.items = null;
                    this.fragment.adapter.notifyDataSetChanged();
                }

                this.fragment.loading = false;
                this.fragment.progressView.setVisibility(View.GONE);
                break;
            case 2:
                Toast.makeText(this.fragment.getActivity(), "加载失败！", Toast.LENGTH_LONG).show();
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
