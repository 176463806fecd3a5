/*
 * Shows a two-tab screen in a FragmentTabHost: a "my position" tab backed by PositionFragment and
 * a "sign in" tab backed by ExpertSignList. onCreate removes the title bar, sets the layout, fills
 * tabItems in initTabItems and then builds the tabs in setupTabs, which needs that list already
 * filled. Each tab's indicator view takes its icon, background and title from the TabInfo at the
 * same index, and the tab's tag is that index as a string. Activity results are passed on to
 * whichever fragment is showing, found through that tag.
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
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.cls.TabInfo;
import cn.briretro.location.PositionFragment;

import java.util.ArrayList;
import java.util.List;

public class ExpertPosition extends FragmentActivity {


	private android.support.v4.app.FragmentTabHost tabHost;
	/**
	 * TabInfo entries in tab order; a TabInfo's position in this list becomes its tab index and
	 * its tag.
	 */
	List tabItems;	
	/**
	 * Set in setupTabs, so createTabView can run only after setupTabs has assigned it.
	 */
	private LayoutInflater inflater;

	/**
	 * Builds the indicator view for the tab at index; the inflated view has no parent because the
	 * tab host attaches it itself.
	 */
	@SuppressLint("InflateParams")
	private View createTabView(int index) {

		// 引用视图布局，添加到tabhost选项卡中
		View view = inflater.inflate(R.layout.postabitem, null);
		// 引用布局上按钮
		TextView btn = (TextView) view.findViewById(R.id.tabitembtn);
		// The icon goes in the top drawable slot, so it is drawn above the title text.
		btn.setCompoundDrawablesWithIntrinsicBounds(0, ((TabInfo) tabItems
				.get(index)).getIconResId(), 0, 0);
		btn.setBackgroundResource(((TabInfo) tabItems.get(index)).getBackgroundResId());
		btn.setText(((TabInfo) tabItems.get(index)).getTitle());
		return view;
	}

	private void setupTabs() {

		// 获取LayoutInflater对象
		inflater = LayoutInflater.from(this);

		// 获取FragmentTabHost容器控件
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

		// 调用FragmentTabHost的setup(Context context, 管理者, 布局id)方法

		tabHost.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);

		// Tags are "0", "1" and so on. FragmentTabHost adds each fragment under its tab's tag,
		// which lets getCurrentFragment find it again. Fragments get null arguments.
		for (int i = 0, size = tabItems.size(); i < size; i++) {
			// 调用newTabSpec(String
			// tag)方法生成TabSpec选项卡实例，参数为标签内容；调用setIndicator(View
			// view)方法设置选项卡的标题视图
			TabHost.TabSpec tabItem = tabHost.newTabSpec(String.valueOf(i))
					.setIndicator(createTabView(i));
			// 调用addTab(TabSpec tabSpec, Class<?> clss, Bundle args)方法添加选项卡
			tabHost.addTab(tabItem, ((TabInfo) tabItems.get(i)).getFragmentClass(), null);
		}

		// 设置默认选项卡
		tabHost.setCurrentTab(0);
	}

	/**
	 * Both tabs pass R.anim.positiontab as their background resource. Adding a tab means adding a
	 * TabInfo here; setupTabs picks it up through the list size.
	 */
	protected void initTabItems() {
		TabInfo tab1 = new TabInfo("我的位置", R.drawable.positionico,
				R.anim.positiontab, PositionFragment.class);
		TabInfo tab2 = new TabInfo("我要签到", R.drawable.signico,
				R.anim.positiontab, ExpertSignList.class);

		tabItems = new ArrayList();
		tabItems.add(tab1);
		tabItems.add(tab2);
	}

	/**
	 * 获取当全显示的Fragment
	 */
	public Fragment getCurrentFragment() {
		// Looks up the fragment stored under the current tab's tag, which is the fragment on
		// screen.
		return getSupportFragmentManager().findFragmentByTag(
				tabHost.getCurrentTabTag());
	}

	/**
	 * 通过当前的Fragment，使其调用Fragment中的onActivityResult方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 获取当前显示的Fragment，并调用onActivityResult()方法
		getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		// The visible fragment sees the result before the activity's own handling runs.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this line has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eventsposition);
		// initTabItems must come before setupTabs, because setupTabs loops over tabItems.
		initTabItems();
		setupTabs();
		RadioButton backButton = (RadioButton) findViewById(R.id.returnback);
		// The back button gets a PositionBackListener that holds this activity.
		backButton.setOnClickListener(new PositionBackListener(this));
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {
        super.onResume();
	}
}
