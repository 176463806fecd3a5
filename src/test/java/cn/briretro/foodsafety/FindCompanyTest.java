/*
 * Robolectric tests of finding units: paged name search, the tab that leaves out units inspected
 * this month, opening a unit from a scanned QR code, adding a unit and finding it again, choosing
 * process types, and filtering the user's own units. Helpers act on views, then poll with
 * TestSupport.waitFor until background work shows in a view, a started intent or an alert, and
 * results are checked against the server's rows.
 */
package cn.briretro.foodsafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.base.ActivityStack;
import cn.briretro.foodsafety.db.ProcessSaver;
import cn.briretro.foodsafety.db.ProcessTypeColumns;
import cn.briretro.foodsafety.net.api.ReportClient;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class FindCompanyTest {
	/**
	 * Keys of a unit's server row, in the order the form's list extra must hold them; the list is
	 * compared whole, so order matters.
	 */
	static final String[] FORM = { "FCP_ID", "FCP_PROCESS", "CP_NAME", "CP_ADDR", "CP_TEL", "SAR_PATHNAME",
			"FCP_PROCESS", "CP_LEADER", "CP_LEADER_MOBILE", "CP_CONTACTS", "CP_CONTACTS_MOBILE", "FCP_FOUNDATE",
			"FCP_EPNUM", "FCP_HCNUM", "FCP_TCNUM", "certs" };

	@Before
	public void setUp() throws Exception {
		// Data is reset before logging in, so every test sees the same units and no rows added by
		// an earlier one.
		TestSupport.server().reset();
		TestSupport.login();
	}

	// the 16 values the inspection form gets for the server's unit
	static List<String> form(String id) {
		List<String> values = new ArrayList<String>();
		for (String key : FORM) {
			// Each value comes from the row whose FCP_ID equals id, so form("2") is the list
			// expected for unit 2.
			values.add(TestSupport.server().find("corps", "FCP_ID", id).get(key));
		}
		return values;
	}

	static Intent started(final android.app.Activity activity) throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued; the get below then takes it off, so a second call
				// waits for a newer start.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	static String alert() throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the loading dialog is not the answer
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
			}
		});
		// Returns the latest alert's message even if it was dismissed; tests reset
		// ShadowAlertDialog between checks so that a new one is awaited.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void searched(final InspectSearchFragment tab) throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !tab.loading;
			}
		});
	}

	// the open tab, once it has searched for the name
	static InspectSearchFragment searchFor(ExpertInspectSearch search, String name) throws Exception {
		InspectSearchFragment tab = (InspectSearchFragment) search.getCurrentFragment();
		// Lets the tab's own first load finish before the name is typed and the search is clicked.
		searched(tab);
		((EditText) tab.view.findViewById(R.id.cmpname)).setText(name);
		tab.view.findViewById(R.id.searchbutton).performClick();
		searched(tab);
		return tab;
	}

	@Test
	public void searchCountsPagesAndOpensTheUnit() throws Exception {
		ExpertInspectSearch search = Robolectric.buildActivity(ExpertInspectSearch.class).setup().get();
		InspectSearchFragment tab = searchFor(search, "餐馆");
		// 12 units match the name; the count shows all of them while the first page holds 10 rows.
		assertEquals("共12户", tab.countView.getText().toString());
		assertEquals(10, tab.records.size());
		// scrolled to the end: the page after the last id
		ListView list = (ListView) tab.view.findViewById(R.id.inspectlist);
		// Selecting row 9, the last on the first page, then reporting an idle scroll, makes the
		// tab fetch the next page: 10 plus the 2 remaining rows gives 12.
		list.setSelection(9);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		tab.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		searched(tab);
		assertEquals(12, tab.records.size());
		assertEquals("球场街靓靓蒸虾餐馆", ((Map) tab.records.get(11)).get("cpName"));
		// Clicking row 1 starts ExpertInspect for unit 2, whose list extra must equal form("2")
		// entry by entry.
		shadowOf(list).performItemClick(1);
		Intent form = started(search);
		assertEquals(ExpertInspect.class.getName(), form.getComponent().getClassName());
		assertEquals(form("2"), form.getStringArrayListExtra("list"));
	}

	@Test
	public void uninspectedTabLeavesOutUnitsInspectedThisMonth() throws Exception {
		Map<String, String> report = new java.util.HashMap<String, String>();
		// Unit 13 gets a report stamped with the current month in yyyyMM form, so it counts as
		// inspected this month.
		report.put("fid", "13");
		report.put("month", new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date()));
		TestSupport.server().add("inspections", report);
		// one of an earlier month leaves its unit uninspected
		report = new java.util.HashMap<String, String>(report);
		report.put("fid", "12");
		report.put("month", "202001");
		TestSupport.server().add("inspections", report);
		ExpertInspectSearch search = Robolectric.buildActivity(ExpertInspectSearch.class).setup().get();
		((android.widget.TabHost) search.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		InspectSearchFragment tab = (InspectSearchFragment) search.getCurrentFragment();
		searched(tab);
		assertEquals("共13户", tab.countView.getText().toString());
	}

	// a QR picture for the stand-in camera
	static void camera(String text) throws Exception {
		// Encodes the text as a 200 by 200 module matrix, with the character set hint so the
		// Chinese text goes in as UTF-8.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				// A set module becomes an opaque black pixel, an unset one opaque white, one pixel
				// per module.
				bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		// Each call overwrites the same camera.png in the app's external files directory, so the
		// next scanner built decodes the latest text.
		FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
				"camera.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void scanOpensTheUnitOfACodeOrALink() throws Exception {
		// A licence text with code 42010300000013 leads to unit 13's form, and a link carrying
		// code 42010200000002 leads to unit 2's.
		camera("食品经营许可证\n认证编码：42010300000013");
		ExpertHXCodeScanner scanner = Robolectric.buildActivity(ExpertHXCodeScanner.class).setup().get();
		assertEquals(form("13"), started(scanner).getStringArrayListExtra("list"));
		camera("http://qr.provider.example/corp?code=42010200000002");
		ActivityController<ExpertHXCodeScanner> second = Robolectric.buildActivity(ExpertHXCodeScanner.class).setup();
		assertEquals(form("2"), started(second.get()).getStringArrayListExtra("list"));
		second.destroy();// 关闭的扫描界面离开栈
		assertNotSame(second.get(), ActivityStack.getInstance().top());
		// a link to another host gets no session
		assertTrue(new ReportClient(scanner.application.getCookie()).getCorpInfo(
				"https://www.service-host.example/srv/foodsafety/data.aspx?action=getCorpInfoByID&fid=2", "foodtong").isEmpty());
	}

	@Test
	public void scanOfOtherTextOrWithoutNetworkShowsADialog() throws Exception {
		// A code that opens no unit, and a link without a code, both end in the wrong-code
		// message.
		camera("认证编码：99999999999999");
		ExpertHXCodeScanner scanner = Robolectric.buildActivity(ExpertHXCodeScanner.class).setup().get();
		assertEquals("二维码信息不正确！", alert());
		ShadowAlertDialog.reset();
		camera("http://www.example.com/");
		scanner = Robolectric.buildActivity(ExpertHXCodeScanner.class).setup().get();
		assertEquals("二维码信息不正确！", alert());
		ShadowAlertDialog.reset();
		// With no active network even the code that opened unit 13 above gets the network message,
		// and no form is started.
		shadowOf((ConnectivityManager) scanner.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		camera("认证编码：42010300000013");
		scanner = Robolectric.buildActivity(ExpertHXCodeScanner.class).setup().get();
		assertEquals("网络不可用，检查网络?", alert());
		assertNull(shadowOf(scanner).getNextStartedActivity());
	}

	// chooses the text in the row's spinner once it is offered, and lets the choice take effect
	static void choose(View row, int spinnerId, final String text) throws Exception {
		final Spinner spinner = (Spinner) row.findViewById(spinnerId);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A match at index 0 does not count: the wait ends only once the text sits at
				// index 1 or later.
				return position(spinner, text) > 0;
			}
		});
		// the spinner's own first choice settles before the user's
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// A real sleep between two idles gives background work time to post what it loads before
		// the choice is made.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		spinner.setSelection(position(spinner, text));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	static int position(Spinner spinner, String text) {
		// Compares each adapter item with equals, so items must be the strings themselves; a null
		// adapter or no match gives -1.
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
			if (text.equals(spinner.getAdapter().getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Finds the form row by its integer tag, then that row's content field.
	 */
	static void type(View form, int row, String text) {
		((EditText) form.findViewWithTag(row).findViewById(R.id.content)).setText(text);
	}

	@Test
	public void addedUnitIsFoundBySearch() throws Exception {
		new ProcessSaver(RuntimeEnvironment.getApplication()).save();
		ExpertAddCompany add = Robolectric.buildActivity(ExpertAddCompany.class).setup().get();
		// Units are counted before any submit, so the check below can show nothing was stored
		// before confirming.
		int units = TestSupport.server().rows("corps").size();
		add.findViewById(R.id.submit).performClick();
		assertEquals("请填写单位名称！", alert());
		View form = add.findViewById(android.R.id.content);
		// Tag 3 is the four-level area row, tag 4 the three-level process row.
		View grid = form.findViewWithTag(3), process = form.findViewWithTag(4);
		// Levels are chosen top down; choose waits until each lower spinner offers its text, which
		// follows the choice above it.
		choose(grid, R.id.firstSpinner, "湖北省");
		choose(grid, R.id.secondSpinner, "武汉市");
		choose(grid, R.id.thirdSpinner, "江岸区");
		choose(grid, R.id.fourthSpinner, "一元街网格");
		choose(process, R.id.firstSpinner, "餐饮服务");
		choose(process, R.id.secondSpinner, "餐馆");
		choose(process, R.id.thirdSpinner, "中型餐馆");
		// a licence entered, then another choice rebuilds the rows: each type keeps its own
		((ViewGroup) form.findViewWithTag("license")).getChildAt(0).findViewById(R.id.viewbutton).performClick();
		ShadowLooper.idleMainLooper();
		Dialog cert = ShadowDialog.getLatestDialog();
		((EditText) cert.findViewById(R.id.certsId)).setText("SP4201021234567");
		((Button) cert.findViewById(R.id.startTime)).setText("2020-01-01");
		((Button) cert.findViewById(R.id.endTime)).setText("2030-12-31");
		cert.findViewById(R.id.surebutton).performClick();
		// Switching the third level from 中型餐馆 to 小型餐馆 rebuilds the rows; the licence entered above
		// must still appear in the stored certs.
		choose(process, R.id.thirdSpinner, "小型餐馆");
		// Row 0 is the name searched for below; rows 7 and 8 come back as CP_CONTACTS and
		// CP_CONTACTS_MOBILE.
		type(form, 0, "一元路新开小吃店");
		type(form, 1, "武汉市江岸区一元路99号");
		type(form, 7, "王小明");
		type(form, 8, "13912345678");
		type(form, 12, "6");
		assertEquals(units, TestSupport.server().rows("corps").size());
		ShadowAlertDialog.reset();
		add.findViewById(R.id.submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.uploadandback).performClick();
		assertEquals("提交成功！", alert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(add.isFinishing());

		ExpertInspectSearch search = Robolectric.buildActivity(ExpertInspectSearch.class).setup().get();
		InspectSearchFragment tab = searchFor(search, "新开小吃");
		assertEquals("共1户", tab.countView.getText().toString());
		Map unit = (Map) tab.records.get(0);
		Map<String, String> stored = TestSupport.server().find("corps", "FCP_ID", (String) unit.get("cpCode"));
		assertEquals("湖北省武汉市江岸区一元街网格", stored.get("SAR_PATHNAME"));
		assertEquals("D0102", stored.get("FCP_PROCESS"));
		assertEquals("王小明", stored.get("CP_CONTACTS"));
		assertEquals("13912345678", stored.get("CP_CONTACTS_MOBILE"));
		// The licence is stored under type 2 with its dates stripped of dashes: 2020-01-01 to
		// 2030-12-31 becomes 20200101|20301231, then |0; the other two types stay empty.
		assertEquals("[{\"type\":\"1\",\"isUnrequired\":false,\"datas\":[]},"
				+ "{\"type\":\"2\",\"isUnrequired\":false,\"datas\":[\"SP4201021234567|20200101|20301231|0\"]},"
				+ "{\"type\":\"3\",\"isUnrequired\":false,\"datas\":[]}]", stored.get("certs"));
	}

	@Test
	public void processTypesWithoutRequiredOrOptionalCertsCanBeChosen() throws Exception {
		new ProcessSaver(RuntimeEnvironment.getApplication()).save();
		// Adds two process types to the provider: F at top level with optional type 3 and no
		// required value, and D0103 under D01 with required type 1 and no optional value.
		ContentValues type = new ContentValues();
		type.put("item_code", "F");
		type.put("root_code", "root");
		type.put("optional", "3");
		type.put("content", "食品摊贩");
		RuntimeEnvironment.getApplication().getContentResolver().insert(ProcessTypeColumns.contentUri, type);
		type = new ContentValues();
		type.put("item_code", "D0103");
		type.put("root_code", "D01");
		type.put("required", "1");
		type.put("content", "快餐店");
		RuntimeEnvironment.getApplication().getContentResolver().insert(ProcessTypeColumns.contentUri, type);
		ExpertAddCompany add = Robolectric.buildActivity(ExpertAddCompany.class).setup().get();
		View process = add.findViewById(android.R.id.content).findViewWithTag(4);
		choose(process, R.id.firstSpinner, "食品摊贩");
		assertEquals("F", add.industry);
		choose(process, R.id.firstSpinner, "餐饮服务");
		choose(process, R.id.secondSpinner, "餐馆");
		choose(process, R.id.thirdSpinner, "快餐店");
		assertEquals("D0103", add.industry);
	}

	@Test
	public void myCompaniesFilterByName() throws Exception {
		final ExpertCompany company = Robolectric.buildActivity(ExpertCompany.class).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return company.companyList.getAdapter().getCount() == 4;
			}
		});
		company.searchBox.setText("餐馆");
		// The count is read right after the click with no wait, so the filter applies at once; 3
		// of the 4 names contain 餐馆.
		company.searchButton.performClick();
		assertEquals(3, company.companyList.getAdapter().getCount());
		// getView with a null convertView builds a fresh row for item 0, the first unit kept by
		// the filter.
		View row = company.companyList.getAdapter().getView(0, null, company.companyList);
		assertEquals("江岸老通城餐馆", ((TextView) row.findViewById(R.id.companyname)).getText().toString());
		assertEquals("地址：武汉市江岸区江汉路1号", ((TextView) row.findViewById(R.id.companyadd)).getText().toString());
	}
}
