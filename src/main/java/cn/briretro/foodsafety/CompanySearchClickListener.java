/*
 * Filters ExpertCompany's displayed list by the search box text. An empty query restores every
 * loaded company. Otherwise only loaded entries whose Company_Name contains the text are kept, and
 * the list is refreshed.
 */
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
    	
        String querytext = company.searchBox.getText().toString();
        // Empty query undoes any earlier filter by copying all loaded companies back.
        if(querytext.equals("")){
        	company.companies.clear();
        	company.companies.addAll(company.loadedCompanies);
        	company.refreshList();
        }else {
        	// With nothing loaded, a non-empty query leaves the displayed list untouched.
        	if(company.loadedCompanies.size()!=0){
        		company.pendingCompanies= new ArrayList<Map<String, String>>();
        		for(int i=0;i<company.loadedCompanies.size();i++){
        			// contains is case-sensitive: query "Food" matches "Fresh Food Co" but not
        			// "fresh food co".
        			if(((Map)company.loadedCompanies.get(i)).get("Company_Name").toString().contains(querytext)){
        				company.pendingCompanies.add(company.loadedCompanies.get(i));
        				continue;
        			}
        		}	
            	company.companies.clear();
            	company.companies.addAll(company.pendingCompanies);
            	company.refreshList();
        		
        	}
        }
    }
}
