/*
 * Shows the company list for expert lookup. onCreate binds the views and builds a
 * CompanyListAdapter over companies. It then shows the progress view and starts a
 * CompanyLoadThread. The load thread, CompanyHandler and the item click, scroll, search and close
 * listeners are all given this activity and work through its package-visible fields. refreshList
 * clears pendingCompanies and makes the adapter redraw.
 */
package cn.briretro.foodsafety;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.adapter.CompanyListAdapter;
import cn.briretro.foodsafety.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/* 专家查询企业信息 */
public class ExpertCompany extends BaseActivity{
	
	ListView companyList;
	EditText searchBox;
	Button searchButton;
	RadioButton backButton;
	LinearLayout progressView;
	
	private CompanyListAdapter adapter;
	/**
	 * Backing list passed to the adapter in initList, so the adapter redraws from this list
	 * object.
	 */
	List companies = new ArrayList();
	List loadedCompanies = new ArrayList();
	List pendingCompanies;
	
	static final int loadDoneMessage = 10;
	
	Handler handler = new CompanyHandler(this);
	
	private void initViews(){
		companyList = (ListView) findViewById(R.id.companylist);
		searchBox = (EditText) findViewById(R.id.searchbox);
		searchButton = (Button) findViewById(R.id.searchbutton);
		backButton = (RadioButton) findViewById(R.id.returnback);
		progressView = (LinearLayout) findViewById(R.id.reflashview);
	}
	
	private void initList(){
		// The adapter is created before the load thread starts, so the adapter field is already
		// set whenever refreshList runs.
		adapter = new CompanyListAdapter(this, companies);
		loadCompanies();
		companyList.setAdapter(adapter);
		companyList.setOnItemClickListener(new CompanyItemClickListener(this));
		companyList.setOnScrollListener(new CompanyScrollListener(this));
	}
	
	private void loadCompanies(){
		progressView.setVisibility(View.VISIBLE);
		new CompanyLoadThread(this).start();
	}
	
	final void refreshList(){
		// pendingCompanies is cleared before the redraw so the same batch is not seen as pending
		// again.
		pendingCompanies = null;
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.companyactivity);
		initViews();
		initList();
		backButton.setOnClickListener(new CompanyCloseListener(this));
		searchButton.setOnClickListener(new CompanySearchClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		companies = null;
		loadedCompanies = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. Every key, back included, returns false, so the event is
		// reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this .finish();
		}
		return false ;
	}
}
