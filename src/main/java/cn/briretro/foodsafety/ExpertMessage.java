/*
 * Shows a paged list of messages through a NewsListAdapter, plus a flipper that appears when more
 * unread messages exist than there were on entry. onCreate records app's unread count, and
 * initList starts MessageCountThread and MessageLoadThread for page 1 of 15 rows. A
 * MessageRefreshThread created at field initialization is started last. appendPendingItems merges
 * pendingItems into the list behind the adapter, and onDestroy clears isActive.
 */
package cn.briretro.foodsafety;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.adapter.NewsListAdapter;
import cn.briretro.foodsafety.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ExpertMessage extends BaseActivity {
	/**
	 * Tags that tell the back and refresh buttons apart.
	 */
	final int backTag = 0;
	final int flashTag = 2;

	LinearLayout refreshView;
	RadioButton backButton;
	Button flashButton;
	NewsListAdapter newsAdapter;
	ListView newsList;
	List newsItems = new ArrayList();
	int totalCount = 0;
	Boolean isActive = true;
	Boolean isLoading = true;

	/**
	 * Page to request and rows per page; initList asks for page 1 with 15 rows, passed as strings.
	 */
	int pageNumber = 1;
	int pageSize = 15;
	/**
	 * Constructed with the field initializers but started only at the end of onCreate, after the
	 * views and the list exist.
	 */
	Thread loaderThread = new MessageRefreshThread(this);
	ViewFlipper latestFlipper;
	List pendingItems;
	int unreadCount;

	final void openDetail(String id) {
		Intent intent = new Intent();
		intent.setClass(this, ExpertMessageDetail.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}
	Handler uiHandler = new MessageHandler(this);
	/**
	 * Makes the refresh indicator visible before the load thread starts.
	 */
	final void loadNews(String page, String pageSize) {
		refreshView.setVisibility(View.VISIBLE);
		new MessageLoadThread(this, page, pageSize).start();
	}

	private void bindViews() {
		newsList = (ListView) findViewById(R.id.newsitemlist);
		backButton = (RadioButton) findViewById(R.id.returnback);
		backButton.setTag(backTag);
		flashButton = (Button) findViewById(R.id.flashnews);
		flashButton.setTag(flashTag);
		refreshView = (LinearLayout) findViewById(R.id.reflashview);
		latestFlipper = (ViewFlipper) findViewById(R.id.latestflipper);
	}

	private void initList() {
		newsAdapter = new NewsListAdapter(this, newsItems);
		startFetch();
		loadNews(String.valueOf(pageNumber), String.valueOf(pageSize));
		newsList.setAdapter(newsAdapter);
		View emptyView = this.findViewById(R.id.emptyview);
		newsList.setEmptyView(emptyView);

		MessageItemClickListener listener = new MessageItemClickListener(this);
		newsList.setOnItemClickListener(listener);
		MessageScrollListener scrollListener = new MessageScrollListener(this);
		newsList.setOnScrollListener(scrollListener);
	}

	final void startFetch() {
		new MessageCountThread(this).start();
	}

	/**
	 * Must run on the UI thread with pendingItems set. The field is nulled after copying, so the
	 * same batch cannot be appended twice, and the list view is then refreshed.
	 */
	final void appendPendingItems() {
		newsItems.addAll(pendingItems);
		pendingItems = null;
		newsAdapter.notifyDataSetChanged();
	}

	/**
	 * Example: entering with 3 unread and app later reporting 5 shows the flipper; at 3 or fewer
	 * it stays hidden.
	 */
	final void updateFlipper() {
		if (unreadCount < app.getUnreadCount()) {
			latestFlipper.setVisibility(View.VISIBLE);
		} else {
			latestFlipper.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newslist);
		bindViews();
		unreadCount = app.getUnreadCount();
		initList();
		backButton.setOnClickListener(new MessageBackListener(this));
		flashButton.setOnClickListener(new MessageToolbarListener(this));
		loaderThread.start();
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy, so anything checking isActive sees that the screen is
		// closing.
		isActive = false;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}
}
