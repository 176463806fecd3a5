/*
 * Item-click handler for ExpertCompany's list; it holds the activity, but its click body is empty,
 * so tapping a row does nothing here.
 */
package cn.briretro.foodsafety;

import android.view.View;
import android.widget.AdapterView;

class CompanyItemClickListener implements AdapterView.OnItemClickListener {

    final ExpertCompany company;

    CompanyItemClickListener(ExpertCompany enterprise) {
        company = enterprise;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
    }

}
