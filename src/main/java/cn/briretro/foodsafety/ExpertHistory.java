/*
 * Lists the expert's history records page by page. onCreate starts a HistoryCountThread, builds
 * the adapter over historyItems, and starts a HistoryLoadThread for page 1 of 15 rows with the
 * progress view shown. When a message with what 10 (loadDoneMessage) arrives, handleMessage
 * appends whatever newItems holds and hides the progress view. The threads and the click and
 * scroll listeners are given this activity and use its package-visible fields.
 */
package cn.briretro.foodsafety;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.adapter.HistoryListAdapter;
import cn.briretro.foodsafety.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/* 专家查看历史记录 */
public class ExpertHistory extends BaseActivity implements Handler.Callback {
	
	LinearLayout progressView;
	ListView listView;
	
	List historyItems = new ArrayList();
	private HistoryListAdapter adapter;
	private final int loadDoneMessage = 10;
	
	List newItems;
	int pageIndex = 1;
	int pageSize = 15;
	int totalCount;
	Boolean isLoading = true;
	Handler handler;
	
	void loadHistory(String pi, String ps){
		// The handler is created on the first call, which initList makes from onCreate. So it uses
		// the main thread's looper and handleMessage may update views.
		if(handler == null){
			handler = new Handler(this);
		}
		progressView.setVisibility(View.VISIBLE);
		new HistoryLoadThread(this, pi, ps).start();
	}
	
	private void initViews(){
		listView = (ListView) findViewById(R.id.newsitemlist);
		findViewById(R.id.btnBackmenu).setOnClickListener(new HistoryCloseListener(this));
		progressView = (LinearLayout) findViewById(R.id.reflashview);
	}
	
	private void initList(){
		adapter = new HistoryListAdapter(this, historyItems);
		// Page values are sent as strings; the first request passes pi "1" and ps "15".
		loadHistory(String.valueOf(pageIndex), String.valueOf(pageSize));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnScrollListener(new HistoryScrollListener(this));
	}
	
	private void loadData(){
		new HistoryCountThread(this).start();
	}
	
	private void appendItems(){
		historyItems.addAll(newItems);
		// Clearing newItems means a later load-done message with no new rows only hides the
		// progress view, instead of appending the same rows twice.
		newItems = null;
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			case loadDoneMessage:
				if(newItems != null) appendItems();
				progressView.setVisibility(View.GONE);
				break;
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historyactivity);
		initViews();
		loadData();
		initList();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1,1,R.string.exittext).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	this .finish();
	    }
	    return false ;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
		    // Id 1 is the exit item added in onCreateOptionsMenu.
		    case 1:
		        exitApp();
				break;
	    }
	    return false ;
	}

}
