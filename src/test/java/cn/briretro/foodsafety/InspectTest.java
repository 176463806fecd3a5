/*
 * Robolectric tests of the inspection form ExpertInspect, opened for the first unit listed under
 * the main screen's self-report item: entering certificates, switching process, queuing and
 * removing photos, input checks, and sending daily and self inspections. Helpers chain unitForm,
 * open, data entry, submitAndConfirm and report, each waiting on the main looper or a dialog title
 * before the next step. Results are read from form fields, dialogs and the server's inspections,
 * selftests and uploads rows.
 */
package cn.briretro.foodsafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.db.ProcessSaver;
import cn.briretro.foodsafety.db.ProcessTypeColumns;
import cn.briretro.foodsafety.dialog.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class InspectTest {
	/**
	 * The TestSupport server, reset after each test by tearDown.
	 */
	StubServer server;
	ExpertApplication app;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		app = TestSupport.login();
		new ProcessSaver(app).save();
	}

	@After
	public void tearDown() throws Exception {
		server.reset();
	}

	static void idle() throws Exception {
		// Five rounds of a 20 ms real sleep, then up to 100 ms of looper time: background threads
		// get time to post, and the main thread runs what they posted.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	static void waitForAlert(final String title) throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Matching the title of a showing dialog keeps an earlier alert with another title
				// from ending the wait.
				return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
			}
		});
	}

	static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	// 首页“企业自查”：列表里点第一家单位，ExpertMain 启动巡查表
	Intent unitForm() throws Exception {
		final ExpertMain main = Robolectric.buildActivity(ExpertMain.class).setup().get();
		// The position is the index of the selfreport title in itemTitleIds, so the click follows
		// the grid's order of items.
		main.gridView.performItemClick(null, main.itemTitleIds.indexOf(R.string.selfreport), 0);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !main.searchResults.isEmpty();
			}
		});
		// The unit list sits in the latest alert dialog under R.id.message; row 0 is the first
		// unit found.
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message);
		shadowOf(list).performItemClick(0);
		// A one-element array carries the intent out of the anonymous Callable, which may only
		// capture final locals.
		final Intent[] started = new Intent[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll takes the next started intent off the queue; ones for other screens
				// are dropped.
				Intent next = shadowOf(main).getNextStartedActivity();
				if (next != null && next.getComponent() != null
						&& next.getComponent().getClassName().equals(ExpertInspect.class.getName()))
					started[0] = next;
				return started[0] != null;
			}
		});
		return started[0];
	}

	// 打开巡查表，等环节按单位存的编码逐级选好
	static ExpertInspect open(Intent intent) throws Exception {
		final ExpertInspect inspect = Robolectric.buildActivity(ExpertInspect.class, intent).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once categoryId is not empty, that is once the process levels are
				// selected from the unit's stored code, D0101 for unit 1.
				return !inspect.categoryId.equals("");
			}
		});
		return inspect;
	}

	static EditText field(ExpertInspect inspect, int wrapId, int row) {
		return (EditText) inspect.findViewById(wrapId).findViewWithTag(row).findViewById(R.id.content);
	}

	// 点证照容器（"certLicense" 营业执照，"license" 许可证）里第 row 行的按钮，返回证照对话框
	static Dialog openCertDialog(ExpertInspect inspect, String container, int row) throws Exception {
		ViewGroup certs = (ViewGroup) inspect.findViewById(R.id.listWrap3).findViewWithTag(container);
		// Each child of the container is one certificate row with its own view button; row counts
		// from 0.
		certs.getChildAt(row).findViewById(R.id.viewbutton).performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	static void enterCert(ExpertInspect inspect, String container, int row, String number) throws Exception {
		Dialog cert = openCertDialog(inspect, container, row);
		((EditText) cert.findViewById(R.id.certsId)).setText(number);
		((Button) cert.findViewById(R.id.startTime)).setText("2020-01-01");
		((Button) cert.findViewById(R.id.endTime)).setText("2030-12-31");
		// The fixed dates come back in the sent certs as 20200101|20301231.
		cert.findViewById(R.id.surebutton).performClick();
	}

	// 拍照：相机写入给它的文件，预览后确认上传
	static File takePhoto(ExpertInspect inspect) throws Exception {
		// Mounted external storage and the media provider are set up before the picture button is
		// clicked.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(TestSupport.MediaScanner.class, MediaStore.AUTHORITY);
		inspect.findViewById(R.id.takepicture).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.use_camera).performClick();
		// The capture intent names the output file in EXTRA_OUTPUT; the test writes a 40 by 30
		// JPEG there itself, in the camera's place.
		Intent capture = shadowOf(inspect).getNextStartedActivity();
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// RESULT_OK with null data, so the form has only the path it handed out to find the photo.
		shadowOf(inspect).receiveResult(capture, Activity.RESULT_OK, null);
		Intent preview = shadowOf(inspect).getNextStartedActivity();
		ExpertPicture picture = Robolectric.buildActivity(ExpertPicture.class, preview).setup().get();
		picture.findViewById(R.id.picupload).performClick();
		// The preview's own result code is passed back, so the upload button decides whether the
		// form queues the photo.
		shadowOf(inspect).receiveResult(preview, shadowOf(picture).getResultCode(), null);
		return photo;
	}

	static void submitAndConfirm(ExpertInspect inspect) throws Exception {
		inspect.findViewById(R.id.submit).performClick();
		idle();
		// uploadandback in the confirm dialog sends the form; the wait ends when the analysis
		// alert shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.uploadandback).performClick();
		waitForAlert("巡查分析结果");
	}

	static void report(ExpertInspect inspect) throws Exception {
		// Positive on the analysis alert goes on to send; negative on the success alert then
		// closes the form.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForAlert("操作提示");
		assertEquals("提交成功！", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(inspect.isFinishing());
	}

	@Test
	public void dailyInspectionSendsReportWithProcessCertQuestionAndPhoto() throws Exception {
		Intent intent = unitForm();
		// Without Source the form is a daily inspection: history opens ExpertInspectHistory and
		// the report lands in inspections, whereas with Source kept it lands in selftests.
		intent.removeExtra("Source");
		ExpertInspect inspect = open(intent);
		assertEquals("D0101", inspect.categoryId);
		inspect.findViewById(R.id.viewHistory).performClick();
		Intent history = shadowOf(inspect).getNextStartedActivity();
		assertEquals(ExpertInspectHistory.class.getName(), history.getComponent().getClassName());
		// Id carries the unit's id, 1 for the first unit.
		assertEquals("1", history.getStringExtra("Id"));

		// GS number in the first licence row, JK0001 in the second row of license.
		enterCert(inspect, "certLicense", 0, "GS4201021234567");
		enterCert(inspect, "license", 1, "JK0001");
		// 换环节重建证照行：各行保留各自填的内容
		Spinner third = (Spinner) inspect.findViewById(R.id.listWrap).findViewWithTag(4).findViewById(R.id.thirdSpinner);
		// Position 2 of the third level switches the process to D0102, the value sent below.
		third.setSelection(2);
		idle();
		assertEquals("D0102", inspect.categoryId);
		// 多证照类型再添一个空证照：不留多余的逗号
		((ViewGroup) inspect.findViewById(R.id.listWrap3).findViewWithTag("license")).getChildAt(1).findViewById(R.id.control).performClick();
		((CheckBox) inspect.findViewById(R.id.listQuesItems).findViewWithTag("D1").findViewById(R.id.check_box)).setChecked(false);

		File photo = takePhoto(inspect);
		// viewannexe becomes visible once a photo is queued.
		assertEquals(View.VISIBLE, inspect.findViewById(R.id.viewannexe).getVisibility());

		submitAndConfirm(inspect);
		// After the switch to D0102 the analysis lists one missing licence.
		assertEquals("1. 缺少食品经营许可证", alertMessage());
		report(inspect);
		assertEquals(1, server.rows("uploads").size());
		Map<String, String> upload = server.rows("uploads").get(0);
		// The upload's size equals the JPEG's length on disk.
		assertEquals(String.valueOf(photo.length()), upload.get("size"));
		assertEquals(1, server.rows("inspections").size());
		Map<String, String> sent = server.rows("inspections").get(0);
		assertEquals("1", sent.get("fid"));
		assertEquals("D0102", sent.get("process"));
		assertEquals("D0an", sent.get("items"));
		assertEquals(upload.get("id"), sent.get("annexids"));
		// GS number as type 1 and JK0001 as type 3, with type 2 empty; the empty row added after
		// JK0001 adds nothing to type 3.
		assertEquals("[{\"type\":\"1\",\"isUnrequired\":false,\"datas\":[\"GS4201021234567|20200101|20301231|0\"]},"
				+ "{\"type\":\"2\",\"isUnrequired\":false,\"datas\":[]},{\"type\":\"3\",\"isUnrequired\":false,\"datas\":[\"JK0001|20200101|20301231|0\"]}]",
				sent.get("certs"));
	}

	@Test
	public void inputChecksShowTheirMessageAndSendNothing() throws Exception {
		Intent intent = unitForm();
		intent.removeExtra("Source");
		ExpertInspect inspect = open(intent);
		Dialog cert = openCertDialog(inspect, "certLicense", 0);
		((EditText) cert.findViewById(R.id.certsId)).setText("GS4201021234567");
		cert.findViewById(R.id.surebutton).performClick();
		// A number without an issue date is refused with the date message, and the dialog stays
		// open.
		assertEquals("请填写发证日期！", alertMessage());
		assertTrue(cert.isShowing());

		// Row 7 of listWrap2 is the contact; emptying it stops the submit with the contact
		// message.
		field(inspect, R.id.listWrap2, 7).setText("");
		inspect.findViewById(R.id.submit).performClick();
		idle();
		assertEquals("请填写联系人！", alertMessage());
		field(inspect, R.id.listWrap2, 7).setText("联系人1");
		// Row 12 of listWrap3 left empty counts as zero staff.
		field(inspect, R.id.listWrap3, 12).setText("");
		inspect.findViewById(R.id.submit).performClick();
		idle();
		assertEquals("从业人数不能为零！", alertMessage());
		// Neither refused submit reaches the confirm dialog, and no inspection is stored.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		assertTrue(server.rows("inspections").isEmpty());
	}

	@Test
	public void queuedPhotoIsReviewedAndRemoved() throws Exception {
		ExpertInspect inspect = open(unitForm());
		File photo = takePhoto(inspect);
		inspect.findViewById(R.id.viewannexe).performClick();
		GridView grid = (GridView) inspect.uploadDialog.findViewById(R.id.uploadlist);
		// The first queued thumbnail opens ExpertPicture with the photo's path.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.listimage).performClick();
		Intent review = shadowOf(inspect).getNextStartedActivity();
		assertEquals(photo.getPath(), review.getStringExtra("filepath"));
		ExpertPicture picture = Robolectric.buildActivity(ExpertPicture.class, review).setup().get();
		// For a queued photo the cancel button reads 删除; clicking it returns a result the form
		// acts on.
		assertEquals("删除", ((Button) picture.findViewById(R.id.btncancle)).getText().toString());
		picture.findViewById(R.id.btncancle).performClick();
		shadowOf(inspect).receiveResult(review, shadowOf(picture).getResultCode(), shadowOf(picture).getResultIntent());
		// Confirming the follow-up alert empties the queue and hides viewannexe again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(inspect.pendingFiles.isEmpty());
		assertEquals(View.GONE, inspect.findViewById(R.id.viewannexe).getVisibility());

		// 图库所给图片的路径列为空：提示读取失败，不入队
		Uri picked = Uri.parse("content://gallery.example/images/1");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { null } });
		shadowOf(inspect.getContentResolver()).setCursor(picked, cursor);
		inspect.findViewById(R.id.takepicture).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.use_gallery).performClick();
		shadowOf(inspect).receiveResult(shadowOf(inspect).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(inspect.getString(R.string.readfalse), ShadowToast.getTextOfLatestToast());
		assertTrue(inspect.pendingFiles.isEmpty());
	}

	// 二级环节只有必选证照、可选列为空：照样选中，列出必选的许可证
	@Test
	public void processWithoutOptionalCertsIsChosen() throws Exception {
		Intent intent = unitForm();
		// D02 under root D with required types 1 and 2 and no optional value.
		ContentValues row = new ContentValues();
		row.put("item_code", "D02");
		row.put("root_code", "D");
		row.put("required", "1,2");
		row.put("content", "快餐店");
		app.getContentResolver().insert(ProcessTypeColumns.contentUri, row);
		ExpertInspect inspect = open(intent);
		((Spinner) inspect.findViewById(R.id.listWrap).findViewWithTag(4).findViewById(R.id.secondSpinner)).setSelection(2);
		idle();
		assertEquals("D02", inspect.categoryId);
		assertEquals(1, ((ViewGroup) inspect.findViewById(R.id.listWrap3).findViewWithTag("license")).getChildCount());
	}

	@Test
	public void selfInspectionSendsSelfTestReportForTheUnit() throws Exception {
		ExpertInspect inspect = open(unitForm());
		// With Source kept the history button reads 自查记录.
		assertEquals("自查记录", ((RadioButton) inspect.findViewById(R.id.viewHistory)).getText().toString());
		enterCert(inspect, "certLicense", 0, "GS4201021234567");
		enterCert(inspect, "license", 0, "JY14201020000001");
		submitAndConfirm(inspect);
		// With both licences entered the analysis reports 正常.
		assertEquals("正常！", alertMessage());
		report(inspect);
		// The self inspection goes to selftests with the unit's fid and its stored process D0101,
		// and inspections stays empty.
		assertTrue(server.rows("inspections").isEmpty());
		assertEquals(1, server.rows("selftests").size());
		assertEquals("1", server.rows("selftests").get(0).get("fid"));
		assertEquals("D0101", server.rows("selftests").get(0).get("process"));
	}
}
