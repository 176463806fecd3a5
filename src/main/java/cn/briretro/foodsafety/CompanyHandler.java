package cn.briretro.foodsafety;

import android.os.Handler;
import android.os.Message;

class CompanyHandler extends Handler {

    final ExpertCompany company;

    CompanyHandler(ExpertCompany enterprise) {
        company = enterprise;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 10:
            if(company.pendingCompanies != null) company.refreshList();
            company.progressView.setVisibility(8);
            break;

        default:
            break;
        }
    }
}
