/*
 * Main-thread handler for ExpertCompany. When the load-done message arrives it refreshes the list
 * if a fetched batch exists, and always hides the progress view; other codes are ignored.
 */
package cn.briretro.foodsafety;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CompanyHandler extends Handler {

    final ExpertCompany company;

    CompanyHandler(ExpertCompany enterprise) {
        company = enterprise;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case ExpertCompany.loadDoneMessage:
            if(company.pendingCompanies != null) company.refreshList();
            company.progressView.setVisibility(View.GONE);
            break;

        default:
            break;
        }
    }
}
