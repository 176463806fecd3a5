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
        	company.searchResults= new ArrayList<Map<String, String>>();
    		CorpAreaClient areaClient =new CorpAreaClient(ExpertCompany.app.getVersionName());
        	company.searchResults= areaClient.getMyCorps();
        	company.allItems.addAll(company.searchResults);
        	company.displayItems.addAll(company.searchResults);
           }catch (Exception e) {
		    }finally {
               Message msg = new Message();
               msg.what = 10;
               company.handler.sendMessage(msg);
           }
		super.run();
	}
	
}
