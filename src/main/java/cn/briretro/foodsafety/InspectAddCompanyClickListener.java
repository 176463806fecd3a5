/*
 * Click listener that opens the ExpertAddCompany screen from the inspection search fragment.
 * InspectSearchFragment attaches it to the list's empty-view button, so an empty result offers a
 * way to add a company.
 */
package cn.briretro.foodsafety;

import android.content.Intent;
import android.view.View;

class InspectAddCompanyClickListener implements View.OnClickListener {
    final InspectSearchFragment fragment;

    InspectAddCompanyClickListener(InspectSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), ExpertAddCompany.class);
        fragment.startActivity(intent);
    }
}
