/*
 * Hosts the inspected-unit search as two tabs in a FragmentTabHost, both backed by
 * InspectSearchFragment. initTabItems must run before initTabs, which builds one indicator view
 * per TabInfo and registers each tab under its index as a tag. That tag is later used to find the
 * visible fragment, which receives activity results before the superclass does.
 */
package cn.briretro.foodsafety;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.cls.TabInfo;

import java.util.ArrayList;
import java.util.List;

/* 专家查询巡查单位 */
public class ExpertInspectSearch extends FragmentActivity{
	
	List<TabInfo> tabItems;
	private LayoutInflater inflater;
	private FragmentTabHost tabHost;
	
	/* 创建标签视图 */
	@SuppressLint("InflateParams")
	private View createTabView(int index){
		View tabView = inflater.inflate(R.layout.inspect_search_tab, null);
		TextView tabBtn = (TextView) tabView.findViewById(R.id.tabitembtn);
		// An icon resource of 0, as both TabInfo entries use, leaves the tab with no top drawable.
		// The background comes from getBackgroundResId.
		tabBtn.setCompoundDrawablesWithIntrinsicBounds(0, tabItems.get(index).getIconResId(), 0, 0);
		tabBtn.setBackgroundResource(tabItems.get(index).getBackgroundResId());
		tabBtn.setText(tabItems.get(index).getTitle());
		return tabView;
	}
	
	/* 初始化标签页 */
	private void initTabs(){
		inflater = LayoutInflater.from(this);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		for(int i = 0; i < tabItems.size(); i++){
			// Tab i gets tag String.valueOf(i), so 全部单位 is "0" and 未巡查单位 is "1". getCurrentTag
			// returns these strings.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(i)).setIndicator(createTabView(i));
			tabHost.addTab(tabSpec,tabItems.get(i).getFragmentClass(), null);
		}
		// Tab 0, all units, is selected on open.
		tabHost.setCurrentTab(0);
	}
	
	/* 初始化标签页Item */
	protected void initTabItems(){
		TabInfo tabAll = new TabInfo("全部单位", 0, R.anim.inspect_search_tab, InspectSearchFragment.class);
		TabInfo tabUncheck = new TabInfo("未巡查单位", 0, R.anim.inspect_search_tab, InspectSearchFragment.class);
		tabItems = new ArrayList<TabInfo>();
		tabItems.add(tabAll);
		tabItems.add(tabUncheck);
	}
	
	/* 得到当前Fragment */
	public Fragment getCurrentFragment(){
		// Returns the fragment registered under the current tab tag.
		return getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
	}
	
	/* 得到当前Tag */
	public String getCurrentTag(){
		return tabHost.getCurrentTabTag();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// The current tab's fragment gets the result first, then the activity's own handling runs.
		getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.inspect_search_wrap);
		initTabItems();
		initTabs();
		findViewById(R.id.returnback).setOnClickListener(new ExpertInspectSearchClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume(){
	    super.onResume();
	}
}
