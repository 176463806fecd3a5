package cn.briretro.foodsafety;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;

class CompanySearchClickListener implements View.OnClickListener {

    final ExpertCompany company;

    CompanySearchClickListener(ExpertCompany enterprise) {
        company = enterprise;
    }

    @Override
    public void onClick(View v) {
    	
        String querytext = company.searchInput.getText().toString();
        if(querytext.equals("")){
        	company.displayItems.clear();
        	company.displayItems.addAll(company.allItems);
        	company.refreshList();
        }else {
        	if(company.allItems.size()!=0){
        		company.searchResults= new ArrayList<Map<String, String>>();
        		for(int i=0;i<company.allItems.size();i++){
        			if(((Map)company.allItems.get(i)).get("Company_Name").toString().contains(querytext)){
        				company.searchResults.add((Map<String, String>) company.allItems.get(i));
        				continue;
        			}
        		}	
            	company.displayItems.clear();
            	company.displayItems.addAll(company.searchResults);
            	company.refreshList();
        		
        	}
        }
    }
}
