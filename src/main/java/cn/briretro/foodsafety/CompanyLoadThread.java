/*
 * Fetches the companies returned by getMyCorps on a background thread through CorpAreaClient. It
 * appends them to both the full loaded list and the displayed list. It then posts the load-done
 * message so ExpertCompany's handler can refresh and hide progress.
 */
package cn.briretro.foodsafety;

import android.os.Message;

import cn.briretro.foodsafety.net.api.CorpAreaClient;

import java.util.ArrayList;
import java.util.Map;

class CompanyLoadThread extends Thread{
	
	final ExpertCompany company;

	CompanyLoadThread(ExpertCompany enterprise){
		this.company = enterprise;
	}
	
	@Override
	public void run() {
        try{
        	// Reset to an empty list first, so if the fetch throws, the handler sees an empty
        	// batch rather than an older one.
        	company.pendingCompanies= new ArrayList<Map<String, String>>();
    		CorpAreaClient areaClient =new CorpAreaClient(ExpertCompany.app.getCookie());
        	company.pendingCompanies= areaClient.getMyCorps();
        	company.loadedCompanies.addAll(company.pendingCompanies);
        	company.companies.addAll(company.pendingCompanies);
           }catch (Exception e) {
		    }finally {
               // Sent from finally, so the progress view is hidden even when the fetch fails.
               Message msg = new Message();
               msg.what = ExpertCompany.loadDoneMessage;
               company.handler.sendMessage(msg);
           }
		super.run();
	}
	
}
