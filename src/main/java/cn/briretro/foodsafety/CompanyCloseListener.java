/*
 * Closes the ExpertCompany activity it was built with by calling finish when the attached view is
 * clicked.
 */
package cn.briretro.foodsafety;

import android.view.View;

class CompanyCloseListener implements View.OnClickListener {

    final ExpertCompany company;

    CompanyCloseListener(ExpertCompany enterprise) {
        company = enterprise;
    }

    @Override
    public void onClick(View v) {
        company.finish();
    }
}
