/*
 * Hosts the main feature grid and the three bottom tabs, and coordinates login checks, list
 * preloading, search, notifications and permission requests. onCreate binds the views, builds the
 * grid adapter filtered by three flags from app, attaches the click listeners, registers itself
 * with app and starts MainService, which onDestroy stops again. Loading work runs on helper
 * threads that are handed this activity and report back through handler, which getHandler exposes.
 * The cookie from app gates loadList and openReport: an empty cookie sends the user to
 * ExpertLogin, and a cookie equal to one stored in preferences skips the reload.
 */
package cn.briretro.foodsafety;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.base.BaseActivity;
import cn.briretro.foodsafety.dialog.ExpertChoiceDialog;
import cn.briretro.foodsafety.dialog.LoadingDialog;
import cn.briretro.foodsafety.dialog.ListDialog;
import cn.briretro.foodsafety.net.api.ApiClient;
import cn.briretro.foodsafety.service.MainService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpertMain extends BaseActivity {

	ImageView headerImage;
	GridView gridView;
	SharedPreferences preferences;
	ApiClient apiClient;
	NotificationManager notificationManager;
	Boolean isLoading = false;
	Boolean isActive = true;
	/**
	 * Title resource ids of the buttons actually placed in the grid, in grid order, so a grid
	 * position still maps to its feature after hidden entries are skipped; buildGridAdapter
	 * appends to it and setUnreadBadge searches it.
	 */
	ArrayList<Integer> itemTitleIds = new ArrayList<Integer>();
	ListDialog searchDialog;
	/**
	 * Both notification methods post under this id and nothing here changes it, so each new
	 * notification replaces the one shown before.
	 */
	int notificationId = 0;

	/**
	 * The three arrays are parallel: index i gives the icon, title and explanation of one grid
	 * button, so they must keep the same length and order, because buildGridAdapter walks them by
	 * itemTitles.length.
	 */
	private static int itemImages[] = { R.drawable.onekey, R.drawable.reported,
			R.drawable.location, R.drawable.inspectico, R.drawable.selfreportico ,R.drawable.inspect_supervision};
	private static int itemTitles[] = { R.string.warning, R.string.upload,
			R.string.position, R.string.dailyinspect, R.string.selfreport ,R.string.supervision};
	private static int itemExps[] = { R.string.warningexp, R.string.uploadexp,
			R.string.positionexp, R.string.inspectexp, R.string.selfreportexp,R.string.supervision_exp };
	RadioButton newsListButton;
	RadioButton companyButton;
	RadioButton settingButton;
	TextView unreadTextView;

	/**
	 * Builds one map per feature under the keys itemImage, itemText and itemExp, bound to the
	 * platbutton layout views. Entries are dropped by icon when the matching app flag is false:
	 * reported needs the first flag, inspect and supervision the second, self-report the third.
	 * Example: with only the second flag false, six entries shrink to four, and itemTitleIds holds
	 * warning, upload, position and selfreport.
	 */
	private SimpleAdapter buildGridAdapter(int itemTitles[], int itemImages[],
			int itemExps[]) {
		ArrayList lstImageItem = new ArrayList();
		for (int i = 0; i < itemTitles.length; i++) {
			HashMap map = new HashMap();

			if ((itemImages[i] == R.drawable.reported && !app.getFirstFlag())
					|| ((itemImages[i] == R.drawable.inspectico || itemImages[i] == R.drawable.inspect_supervision) && !app
							.getSecondFlag())
					|| (itemImages[i] == R.drawable.selfreportico && !app
							.getThirdFlag())) {
				continue;
			}
			map.put("itemImage", itemImages[i]);
			map.put("itemText", getString(itemTitles[i]));
			map.put("itemExp", getString(itemExps[i]));
			itemTitleIds.add(itemTitles[i]);
			lstImageItem.add(map);
		}
		return new SimpleAdapter(this, lstImageItem,
				R.layout.platbutton, new String[] { "itemImage", "itemText",
						"itemExp" }, new int[] { R.id.imgbtn, R.id.imgtext,
						R.id.imgexp });
	}

	/**
	 * Shows unreadCount on the badge of the position button, or hides the badge when clear is
	 * true, and does nothing if that button was filtered out of the grid. The button is looked up
	 * by its index among the grid's child views.
	 */
	void setUnreadBadge(int unreadCount, Boolean clear) {
		int positionIndex = itemTitleIds.indexOf(R.string.position);
		if (positionIndex >= 0) {
			View positionButton = gridView.getChildAt(positionIndex);
			TextView badge = (TextView) positionButton
					.findViewById(R.id.unreadtext);
			if (!clear) {
				badge.setText(String.valueOf(unreadCount));
				badge.setVisibility(View.VISIBLE);
			} else {
				badge.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Calls the hidden setOptionalIconsVisible method of the platform's internal menu class
	 * through reflection so options menu items show their icons. Any failure, such as the class or
	 * method not existing, is only printed and the menu keeps its default look.
	 */
	private void showMenuIcons(Menu menu, boolean showIcon) {
		try {
			Class<?> clazz = Class
					.forName("com.android.internal.view.menu.MenuBuilder");
			Method m = clazz.getDeclaredMethod("setOptionalIconsVisible",
					boolean.class);
			m.setAccessible(true);

			m.invoke(menu, showIcon);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void openActivity(Class toOpen) {
		Intent intent = new Intent();
		intent.setClass(this, toOpen);
		startActivity(intent);
	}

	/**
	 * Passes the list as the "list" extra and tags the target with the self-report title id under
	 * "Source".
	 */
	void openActivityWithList(Class toOpen, ArrayList list) {
		Intent intent = new Intent();
		intent.setClass(this, toOpen);
		intent.putExtra("list", list);
		intent.putExtra("Source", R.string.selfreport);
		startActivity(intent);
	}

	/**
	 * Opens the item at position once the list for the current login is cached. With no cookie it
	 * goes to the login screen. If the loadprocess preference equals the cookie, the list was
	 * already saved for this session, so message 25 carrying the position goes straight to
	 * handler. Otherwise a cancelable loading dialog is shown and ExpertMainSaveProcessThread is
	 * started with the dialog, position and cookie.
	 */
	final void loadList(final int position) {
		String cookie = app.getCookie();
		if (cookie.equals("")) {
			Intent intent = new Intent();
			intent.setClass(this, ExpertLogin.class);
			startActivity(intent);
			return;
		}
		String loadedCookie = preferences.getString("loadprocess", "");
		if (cookie.equals(loadedCookie)) {
			Message msg = new Message();
			msg.what = 25;
			msg.arg1 = position;
			handler.sendMessage(msg);
			return;
		}
		LoadingDialog loadingDialog = new LoadingDialog(this, R.style.MyDialog);
		loadingDialog.show();
		loadingDialog.setTitleText("正在加载");
		loadingDialog.setMessageText("列表加载中，请稍候...");
		loadingDialog.onContentChanged();
		loadingDialog.setCancelable(true);
		new ExpertMainSaveProcessThread(this,
				loadingDialog, position, cookie).start();
	}

	/**
	 * Created during field initialization, so it exists before onCreate runs and before any helper
	 * thread is given this activity.
	 */
	MainHandler handler = new MainHandler(this);

	/**
	 * Tags 100, 101 and 102 give each tab button its own value; onCreate attaches a
	 * MainTabListener to all three.
	 */
	private void bindViews() {
		gridView = (GridView) findViewById(R.id.gridlist);
		headerImage = (ImageView) findViewById(R.id.header);
		unreadTextView = (TextView) findViewById(R.id.mainunreadtv);
		newsListButton = (RadioButton) findViewById(R.id.newslist);
		newsListButton.setTag(100);
		companyButton = (RadioButton) findViewById(R.id.mycompany);
		companyButton.setTag(101);
		settingButton = (RadioButton) findViewById(R.id.setting);
		settingButton.setTag(102);
	}

	/**
	 * Uses the same cookie gate as loadList, but checks the loadname preference: a match opens
	 * ExpertReport at once, otherwise ExpertMainSaveNameThread is started behind a cancelable
	 * loading dialog.
	 */
	final void openReport() {
		String cookie = app.getCookie();
		if (cookie.equals("")) {
			Intent intent = new Intent();
			intent.setClass(this, ExpertLogin.class);
			startActivity(intent);
			return;
		}
		String savedCookie = preferences.getString("loadname", "");
		if (cookie.equals(savedCookie)) {
			openActivity(ExpertReport.class);
		} else {
			LoadingDialog loadingDialog = new LoadingDialog(this,
					R.style.MyDialog);
			loadingDialog.show();
			loadingDialog.setTitleText("正在加载");
			loadingDialog.setMessageText("列表加载中，请稍候...");
			loadingDialog.onContentChanged();
			loadingDialog.setCancelable(true);
			new ExpertMainSaveNameThread(this,
					loadingDialog, cookie).start();
		}
	}

	/**
	 * Shows a two-button choice dialog. The use_camera button gets the scan listener and the
	 * use_gallery button the manual search listener, and each listener is given the dialog. The
	 * buttons are found only after show(), once the dialog's layout is in place.
	 */
	final void showScanChoice() {
		ExpertChoiceDialog choiceDialog = new ExpertChoiceDialog(this,
				R.style.MyDialog);
		choiceDialog.show();
		choiceDialog.setSubTitle(getResources().getString(R.string.useinspect));
		choiceDialog.setButtonTexts("使用二维码扫描", "手动搜索信息");
		choiceDialog.onContentChanged();

		Button scanButton = (Button) choiceDialog
				.findViewById(R.id.use_camera);
		Button inputButton = (Button) choiceDialog
				.findViewById(R.id.use_gallery);

		ExpertMainScanClickListener listener = new ExpertMainScanClickListener(
				this, choiceDialog);
		scanButton.setOnClickListener(listener);
		ExpertMainSearchClickListener searchListener = new ExpertMainSearchClickListener(
				this, choiceDialog);
		inputButton.setOnClickListener(searchListener);
	}

	/**
	 * Rows backing the search dialog's adapter, each shown through its cpName key; currentPage
	 * starts at 1 and this class never changes it.
	 */
	List searchResults = new ArrayList();
	int currentPage = 1;

	/**
	 * Reuses the existing dialog only when it exists and already holds results. Otherwise it
	 * builds a new dialog bound to searchResults, shows its progress indicator, wires the company
	 * click and cancel listeners and starts ExpertMainLoadListThread. Example: the first call, or
	 * any call while searchResults is still empty, rebuilds the dialog and starts the loader
	 * again.
	 */
	final void showSearchDialog() {
		if (searchResults.isEmpty() || searchDialog == null) {
			searchDialog = new ListDialog(this);
			searchDialog.setTitle(R.string.selfreport);
			searchDialog.showProgress();
			SimpleAdapter groupAdapter = new SimpleAdapter(this, searchResults,
					R.layout.inspect_search_item,
					new String[] { "cpName" }, new int[] { R.id.listName });
			searchDialog.setAdapter(groupAdapter);
			OnItemClickListener listener = new ExpertMainCompanyClickListener(this);
			searchDialog.setOnItemClickListener(listener);
			searchDialog.addButton(getResources().getString(
					R.string.cancelbutton), new ExpertMainCloseClickListener(
					this));
			Thread searchThread = new ExpertMainLoadListThread(this);
			searchThread.start();
		} else {
			searchDialog.show();
		}
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Posts a message notification with unreadCount as its number; it cancels itself and opens
	 * ExpertMessage when tapped. Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls
	 * reuse one pending intent.
	 */
	public void showNotification(int unreadCount) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("您有新消息").setContentText("您有" + unreadCount + "条新消息");
		builder.setTicker("新消息");
		builder.setNumber(unreadCount);
		builder.setLargeIcon(
				BitmapFactory.decodeResource(ExpertMain.this.getResources(),
						R.drawable.ic_launcher)).setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_ALL);
		Intent resultIntent = new Intent(this, ExpertMessage.class);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(resultPendingIntent);
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.notify(notificationId, builder.build());

		// The ringing preference defaults to true, so the bubble sound plays unless it was
		// switched off.
		if (preferences.getBoolean("ringing", true)) {
			MediaPlayer mp = MediaPlayer.create(this, R.raw.bubble);
			mp.setLooping(false);
			mp.setOnCompletionListener(new ReleaseOnCompletionListener());
			mp.start();
		}
	}

	/**
	 * Posts an ongoing notification while the app runs in the background; tapping it reopens
	 * ExpertMain. It shares notificationId with showNotification, so either one replaces the
	 * other.
	 */
	public void showBackgroundNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText(
						getResources().getText(R.string.onbackground));
		builder.setTicker(getResources().getString(R.string.app_name));
		builder.setLargeIcon(
				BitmapFactory.decodeResource(ExpertMain.this.getResources(),
						R.drawable.ic_launcher)).setAutoCancel(true);
		builder.setOngoing(true);
		Intent resultIntent = new Intent(this, ExpertMain.class);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(resultPendingIntent);
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.notify(notificationId, builder.build());
	}

	/**
	 * Hides the header image in landscape and shows it in portrait; other orientations leave it as
	 * it is. onCreate also calls this with the current configuration, so the first layout follows
	 * the same rule.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			headerImage.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			headerImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new ApiClient(app.getCookie());
		setContentView(R.layout.mainactivity);
		bindViews();
		// The flag is read by reflection rather than named directly, so the code still builds and
		// runs where the constant is absent.
		try {
			getWindow().addFlags(
					WindowManager.LayoutParams.class.getField(
							"FLAG_NEEDS_MENU_KEY").getInt(null));
		} catch (NoSuchFieldException e) {
			// Not present on every Android version
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// setting_log holds the running and ringing switches and the loadprocess and loadname
		// markers read elsewhere in this class, so it must be opened before any of those reads.
		preferences = getSharedPreferences("setting_log", MODE_PRIVATE);
		SimpleAdapter saImageItems = buildGridAdapter(itemTitles, itemImages,
				itemExps);
		gridView.setAdapter(saImageItems);
		gridView.setOnItemClickListener(new ExpertMainMenuItemClickListener(this));
		newsListButton.setOnClickListener(new MainTabListener(this));
		companyButton.setOnClickListener(new MainTabListener(this));
		settingButton.setOnClickListener(new MainTabListener(this));
		onConfigurationChanged(getResources().getConfiguration());
		app.setMainActivity(this);

		// 在service中开启后台服务线程
		Intent intent = new Intent();
		intent.setClass(app, MainService.class);
		startService(intent);
		// On API 23 and later, if either the camera or the storage permission is missing, a toast
		// is shown when the system says a rationale is due, checking the camera first. Both
		// permissions are then requested together with request code 0.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			int storagePermission = ContextCompat.checkSelfPermission(ExpertMain.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int cameraPermission = ContextCompat.checkSelfPermission(ExpertMain.this,
					Manifest.permission.CAMERA);
			if(storagePermission != PackageManager.PERMISSION_GRANTED
					|| cameraPermission!= PackageManager.PERMISSION_GRANTED){
				if (ActivityCompat.shouldShowRequestPermissionRationale(ExpertMain.this, Manifest.permission.CAMERA)) {
					Toast.makeText(ExpertMain.this,"无法获取相机权限",Toast.LENGTH_SHORT).show();
				} else if (ActivityCompat.shouldShowRequestPermissionRationale(ExpertMain.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					Toast.makeText(ExpertMain.this,"无法获取读取文件权限",Toast.LENGTH_SHORT).show();
				}
				ActivityCompat.requestPermissions(ExpertMain.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
			}
		}

	}

	/**
	 * Adds two items: id 1 switches account and id 2 exits, both handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		showMenuIcons(menu, true);
		menu.add(0, 1, 1, "切换账号").setIcon(android.R.drawable.btn_star);
		menu.add(0, 2, 1, "退出").setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	/**
	 * Stops the service started in onCreate. A failure is only printed, so super.onDestroy still
	 * runs.
	 */
	@Override
	protected void onDestroy() {
		try {
			Intent intent = new Intent();
			intent.setClass(app, MainService.class);
			stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * When the running preference is false, Back finishes the activity and exits the app.
	 * Otherwise (the default is true), the first press of Back or Home sends the user to the home
	 * screen and posts the background notification instead of closing; key repeats are ignored.
	 * Every branch returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!(preferences.getBoolean("running", true))) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.finish();
				exitApp();
			}
		} else {
			if (event.getRepeatCount() == 0) {
				boolean keyDown = event.getAction() == KeyEvent.ACTION_DOWN;
				if (keyDown
						&& (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
					Intent home = new Intent(Intent.ACTION_MAIN);
					home.addCategory(Intent.CATEGORY_HOME);
					ExpertMain.this.startActivity(home);
					showBackgroundNotification();
				}
			}
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// commit() writes synchronously, so autologin is stored as false before
		// ExpertMainExitThread starts and ExpertLogin opens; this activity then finishes.
		case 1: {
			SharedPreferences.Editor editor = getSharedPreferences("login_log",
					MODE_PRIVATE).edit();
			editor.putBoolean("autologin", false);
			editor.commit();
			Thread exitThread = new ExpertMainExitThread(this);
			exitThread.start();
			openActivity(ExpertLogin.class);
			finish();
			break;
		}
		// Finishes this activity before calling exitApp.
		case 2: {
			this.finish();
			exitApp();
			break;
		}
		default: {
			break;
		}
		}
		return false;
	}
}
