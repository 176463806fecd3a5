/*
 * Drives one on-site inspection form. onCreate reads a string list from the launching intent,
 * builds input rows from the static inspectItems table, and starts background threads that load
 * categories, certificate types and question options. Cert rows, question rows and a code string
 * are built from what those threads put in the shared lists. On submit, the form checks the data
 * first. Queued photos and videos are then uploaded one at a time, with the shared handler
 * told of progress, and the report is sent last. Most state lives in package-visible fields that
 * the helper listener, thread and handler classes read and write.
 */
package cn.briretro.foodsafety;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.adapter.PictureListAdapter;
import cn.briretro.foodsafety.base.BaseActivity;
import cn.briretro.foodsafety.cls.FormItem;
import cn.briretro.foodsafety.db.CyTypeItemsColumns;
import cn.briretro.foodsafety.db.InsItemColumns;
import cn.briretro.foodsafety.db.ProcessTypeColumns;
import cn.briretro.foodsafety.dialog.ConfirmDialog;
import cn.briretro.foodsafety.dialog.LoadingDialog;
import cn.briretro.foodsafety.dialog.PictureSource;
import cn.briretro.foodsafety.dialog.UploadProgressDialog;
import cn.briretro.foodsafety.upload.ApkDownloader;
import cn.briretro.foodsafety.upload.ThumbnailUtils;
import cn.briretro.foodsafety.upload.UploadTask;
import cn.briretro.foodsafety.widget.CertGroupView;
import cn.briretro.foodsafety.widget.InputItemView;
import cn.briretro.foodsafety.widget.SpinnerItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the inspection form state; helper classes get it as their constructor argument
 * and call its package-visible methods.
 */
public class ExpertInspect extends BaseActivity {
	/**
	 * Taken from element 0 of the intent's "list" extra.
	 */
	String companyId;

	private LinearLayout basicListWrap;
	private LinearLayout secondListWrap;
	private LinearLayout thirdListWrap;
	private LinearLayout questionItemsWrap;
	// 按钮
	private RadioButton returnBackButton;// 返回层级关系
	/**
	 * Each of these buttons gets its own ExpertInspectClickListener instance in initViews, so the
	 * listener must tell them apart by view.
	 */
	private RadioButton submitButton;// 保存并返回
	private RadioButton takePictureButton;// 拍照
	private RadioButton takeMovieButton;// 录像
	private Button viewAnnexeButton;// 查看本场检查附件
	EditText remarkEdit;//其他说明

	// 自定义成员
	List<Map<String, String>> firstLevelItems;
	/**
	 * Category lists for the three spinner levels, matched by code length in preselectCategory (1, 3
	 * or 5 characters); levels 3 and 5 may still be null when a lookup runs, and the code checks
	 * for that.
	 */
	List<Map<String, String>> secondLevelItems;
	List<Map<String, String>> thirdLevelItems;
	String categoryId = "";
	String firstRequired = "", firstOptional = "", secondRequired = "", secondOptional = "";
	/**
	 * Question option rows from loadOptionItems, each a map with Id, TypeId, Name, Extra, Descript
	 * and State.
	 */
	List optionItems;
	PictureSource uploadDialog;
	PictureListAdapter uploadAdapter;
	/**
	 * Queued attachments, one map each with ICON and PATH keys, plus TYPE "picture" for photos;
	 * both uploading and duplicate checks walk this list.
	 */
	List pendingFiles = new ArrayList();
	/**
	 * Holds the intent's "Source" extra; when it equals R.string.selfreport, the first form field
	 * is locked and the header icon and history label change.
	 */
	int source = 0;// 记录检查类型

	// 证照类
	List certItems;
	/**
	 * Cert type Id lists; collectCertData returns early while either is null, and buildCertViews
	 * places a cert row only when its Id is in one of them.
	 */
	List requiredItems;
	List optionalItems;
	/**
	 * Tags that mark the two cert containers; buildCertViews also looks them up by the equal
	 * literals "certLicense" and "license", so both places must change together.
	 */
	private String certLicenseTag = "certLicense";
	private String licenseTag = "license";

	// 文件上传
	private String filePath;
	/**
	 * Target file handed to the camera, so onActivityResult for request 1020 can find the photo.
	 */
	private File captureFile;
	/**
	 * Fixed folder under external storage for new photos; startCapture creates it on demand.
	 */
	private static final File tempDir = new File(Environment
			.getExternalStorageDirectory()
			+ File.separator + "FoodSafety/Temp");
	/**
	 * Progress dialog created in submitInspect; uploadFile writes to it, so it must exist before
	 * any upload starts.
	 */
	UploadProgressDialog loadingDialog;
	// 传值
	private ArrayList itemValues;
	/**
	 * Last element of the intent list, parsed in buildCertViews as a JSON array of stored cert
	 * entries.
	 */
	private String itemsJson = "";

	// 证照缓冲数据
	private Map certValues = new HashMap();

	// 所有检查数据用于提交
	String nameText = "";
	/**
	 * Filled by code that receives the data; collectSubmitData fills only fieldValues and
	 * certJson.
	 */
	String addressText = "";
	String phoneText = "";
	String dateText = "";
	String typeCode = "";
	String remarkText = "";
	/**
	 * Field values in inspectItems order, skipping the spinner row and the cert rows;
	 * collectSubmitData rebuilds it from scratch on each call.
	 */
	ArrayList<String> fieldValues = new ArrayList<String>();
	/**
	 * Comma-joined JSON objects, one per cert row, built by collectSubmitData.
	 */
	String certJson = "";
	/**
	 * Ids the server gave the uploaded files, comma-joined and sent as annexids.
	 */
	String uploadedPictureIds = "";

	/**
	 * Wraps ACTION_PICK for the given content URI; openMediaPicker uses it with the images
	 * collection.
	 */
	public static Intent createPickIntent(Uri uri) {
		return new Intent(Intent.ACTION_PICK, uri);
	}

	/**
	 * Asks the capture app to write straight to outFile through EXTRA_OUTPUT, so the result intent
	 * need not carry the image.
	 */
	public static Intent createCaptureIntent(String action, File outFile) {
		Intent intent = new Intent(action, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		return intent;
	}

	/**
	 * Fixed form layout: group 0 rows go to the first container, group 1 to the second and group 2
	 * to the third. Types 17 and 18 get their own handling in buildItemViews. Several methods
	 * compare titles such as "营业执照：", so editing a title string changes behaviour.
	 */
	private static List inspectItems = new ArrayList();
	static {
		inspectItems.add(new FormItem(0, "单位名称：", 50, InputItemView.TYPE_TEXT));
		inspectItems.add(new FormItem(0, "单位地址：", 50, InputItemView.TYPE_TEXT));
		inspectItems.add(new FormItem(0, "联系电话：", 12, InputItemView.TYPE_NUMBER));
		inspectItems.add(new FormItem(0, "网　　格：", 50,
				InputItemView.TYPE_DISABLED));
		inspectItems.add(new FormItem(0, "环　　节：", 50,
				InputItemView.TYPE_SPINNER));
		inspectItems.add(new FormItem(1, " 负 责 人：", 10, InputItemView.TYPE_TEXT));
		inspectItems.add(new FormItem(1, "手机号码：", 11, InputItemView.TYPE_NUMBER));
		inspectItems.add(new FormItem(1, " 联 系 人：", 10, InputItemView.TYPE_TEXT));
		inspectItems.add(new FormItem(1, "手机号码：", 11, InputItemView.TYPE_NUMBER));
		inspectItems.add(new FormItem(2, "营业执照：", 0, 17));
		inspectItems.add(new FormItem(2, " 许 可 证：", 0, 17));
		inspectItems.add(new FormItem(2, "开业日期：", 0, 18));
		inspectItems
				.add(new FormItem(2, "从业人数：", 9, InputItemView.TYPE_NUMBER));
		inspectItems.add(new FormItem(2, "持健康证明人数：", 9,
				InputItemView.TYPE_NUMBER));
		inspectItems
				.add(new FormItem(2, "卫生培训：", 9, InputItemView.TYPE_NUMBER));
	}

	// //////////////////////////////////////////////////////////////////
	// 业务层方法
	// //////////////////////////////////////////////////////////////////

	// 从数据库读取子项目
	List loadCategories(String rootCode) {
		// Reads every ProcessTypeColumns row whose root_code matches and maps item_code, content,
		// required and optional into Id, Name, Required and Optional keys (an empty column gives "",
		// as the level listeners split both); no match gives an empty list.
		String selection = "root_code = ?";
		List list = new ArrayList();
		Cursor cursor = this.getContentResolver().query(
				ProcessTypeColumns.contentUri, null, selection,
				new String[] { rootCode }, null);
		while (cursor.moveToNext()) {
			Map map = new HashMap();
			map.put("Id", cursor.getString(cursor
					.getColumnIndex("item_code")));
			map.put("Name", cursor.getString(cursor
					.getColumnIndex("content")));
			String required = cursor.getString(cursor.getColumnIndex("required"));
			String optional = cursor.getString(cursor.getColumnIndex("optional"));
			map.put("Required", required == null ? "" : required);
			map.put("Optional", optional == null ? "" : optional);
			list.add(map);
		}
		cursor.close();
		return list;
	}

	/**
	 * The root loader thread and the first two level listeners get the same stored value, so a
	 * saved category can be shown again once each level's items arrive.
	 */
	private void setupSpinners(InputItemView inputItem, String selectValue) {
		new LoadRootCategoriesThread(this, selectValue, inputItem).start();

		inputItem.setOnFirstSpinnerListener(new FirstLevelSelectListener(this,
				selectValue, inputItem));
		inputItem
				.setOnSecondSpinnerListener(new SecondLevelSelectListener(this,
						selectValue, inputItem));
		inputItem.setOnThirdSpinnerListener(new ThirdLevelSelectListener(this));
	}

	// //////////////////////////////////////////////////////////////////
	// 页面逻辑
	// //////////////////////////////////////////////////////////////////

	private void initViews() {
		// Must run before buildItemViews, which adds rows into these containers.
		basicListWrap = (LinearLayout) findViewById(R.id.listWrap);
		secondListWrap = (LinearLayout) findViewById(R.id.listWrap2);
		thirdListWrap = (LinearLayout) findViewById(R.id.listWrap3);
		questionItemsWrap = (LinearLayout) findViewById(R.id.listQuesItems);

		returnBackButton = (RadioButton) findViewById(R.id.returnback);
		submitButton = (RadioButton) findViewById(R.id.submit);
		takePictureButton = (RadioButton) findViewById(R.id.takepicture);
		takeMovieButton = (RadioButton) findViewById(R.id.takemovie);
		viewAnnexeButton = (Button) findViewById(R.id.viewannexe);
		remarkEdit=(EditText)findViewById(R.id.otherText);

		// 添加按钮事件监听
		returnBackButton
				.setOnClickListener(new ExpertInspectClickListener(this));
		submitButton.setOnClickListener(new ExpertInspectClickListener(this));
		takePictureButton
				.setOnClickListener(new ExpertInspectClickListener(this));
		takeMovieButton
				.setOnClickListener(new ExpertInspectClickListener(this));
		viewAnnexeButton
				.setOnClickListener(new ExpertInspectClickListener(this));

		// 查看记录
		findViewById(R.id.viewHistory).setOnClickListener(
				new ExpertInspectClickListener(this));

	}

	// 发送消息
	final void preselectCategory(InputItemView view, String str) {
		// Looks up a stored category code in the list for its level, which is picked by the code's
		// length. A match posts message 32 with arg1 as the 1-based position and arg2 as the level
		// (0, 1 or 2). For example, a 3-character code at index 4 of secondLevelItems sends arg1 5 and
		// arg2 1. Any other length, or no match, sends nothing.
		int i;
		if (!TextUtils.isEmpty(str)) {
			switch (str.length()) {
			case 1:
				for (i = 0; i < firstLevelItems.size(); i++) {
					if (((String) ((Map) firstLevelItems.get(i)).get("Id"))
							.equals(str)) {
						Message mess = new Message();
						mess.obj = view;
						// 传递索引和类型
						mess.arg1 = i + 1;
						// The inner break only leaves the for loop, so the search stops at the
						// first match.
						mess.arg2 = 0;
						mess.what = 32;
						handler.sendMessage(mess);
						break;
					}
				}
				break;
			case 3:
				if (secondLevelItems != null) {
					for (i = 0; i < secondLevelItems.size(); i++) {
						if (((String) ((Map) secondLevelItems.get(i)).get("Id"))
								.equals(str)) {
							Message mess = new Message();
							mess.obj = view;
							mess.arg1 = i + 1;
							mess.arg2 = 1;
							mess.what = 32;
							handler.sendMessage(mess);
							break;
						}
					}
				}
				break;
			case 5:
				if (thirdLevelItems != null) {
					for (i = 0; i < thirdLevelItems.size(); i++) {
						if (((String) ((Map) thirdLevelItems.get(i)).get("Id"))
								.equals(str)) {
							Message mess = new Message();
							mess.obj = view;
							mess.arg1 = i + 1;
							mess.arg2 = 2;
							mess.what = 32;
							handler.sendMessage(mess);
							break;
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Compares against every value of each queued map (ICON, PATH, TYPE), not only PATH, and
	 * returns at the first hit.
	 */
	private boolean isFileAdded(String filepath) {
		boolean bol = false;
		for (int i = 0; i < pendingFiles.size(); i++) {
			if (((Map) pendingFiles.get(i)).containsValue(filepath)) {
				bol = true;
				break;
			}
		}
		return bol;
	}

	// 隐藏中间部分内容
	String maskContent(String certValue) {
		// Keeps the text up to 8 characters after the first "[" and from 2 characters before the
		// first "]", and replaces the middle with "***". For example, "[" at 0 and "]" at 20 give
		// start 8 and end 18, so characters 8 to 17 are hidden. When the span is too short, the
		// text comes back unchanged.
		int start = certValue.indexOf("[") + 8;
		int end = certValue.indexOf("]") - 2;

		if (start < end - 1) {
			String prefix = certValue.substring(0, start);
			String last = certValue.substring(end);
			certValue = prefix + "***" + last;
		}
		return certValue;
	}

	/**
	 * Builds one view per inspectItems row and tags it with its row index, so collectSubmitData
	 * can find it later with findViewWithTag(i).
	 */
	private void buildItemViews() {
		LinearLayout.LayoutParams lpwrap = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < inspectItems.size(); i++) {
			try {
				// 基本信息
				if (((FormItem) inspectItems.get(i)).getGroup() == 0
						|| ((FormItem) inspectItems.get(i)).getGroup() == 1) {
					// Group 0 and 1 rows take their initial text from itemValues at i + 2, while
					// group 2 rows below use index i; element 0 of itemValues is the header and
					// the last element is itemsJson.
					InputItemView view = new InputItemView(this);
					// For self-reports, the first row (the unit name) is shown read-only whatever
					// its table type.
					if (i == 0 && source == R.string.selfreport)
						view.configure(InputItemView.TYPE_DISABLED,
								((FormItem) inspectItems.get(i)).getMaxLength());
					else
						view.configure(((FormItem) inspectItems.get(i)).getType(),
								((FormItem) inspectItems.get(i)).getMaxLength());
					view.setTitle(((FormItem) inspectItems.get(i)).getTitle());

					// The spinner row gets its stored code through setupSpinners instead of
					// setContent.
					if (((FormItem) inspectItems.get(i)).getType() == InputItemView.TYPE_SPINNER) {
						setupSpinners(view, itemValues.get(i + 2).toString());
					} else
						view.setContent(itemValues.get(i + 2).toString());

					view.setTag(i);
					switch (((FormItem) inspectItems.get(i)).getGroup()) {
					case 0:
						basicListWrap.addView(view, lpwrap);
						break;
					case 1:
						secondListWrap.addView(view, lpwrap);
					}
					continue;
				}
				// Rows outside groups 0 to 2 are skipped.
				if (((FormItem) inspectItems.get(i)).getGroup() != 2)
					continue;
				switch (((FormItem) inspectItems.get(i)).getType()) {
				// Type 17 rows add only an empty container tagged for the business licence or the
				// other permits; buildCertViews fills it once the cert data has loaded.
				case 17:// 证照
					LinearLayout wrap = new LinearLayout(this);
					wrap.setOrientation(LinearLayout.VERTICAL);
					if (((FormItem) inspectItems.get(i)).getTitle().equals("营业执照：")) {
						wrap.setTag(certLicenseTag);
					} else
						wrap.setTag(licenseTag);
					thirdListWrap.addView(wrap, lpwrap);
					continue;
				case 18:// 日期
					CertGroupView cGroup = new CertGroupView(this);
					cGroup.setContentType(((FormItem) inspectItems.get(i))
							.getType());
					cGroup.setTitle(((FormItem) inspectItems.get(i)).getTitle());
					cGroup.bindValue(itemValues.get(i).toString(), false);
					cGroup.setTag(i);
					thirdListWrap.addView(cGroup, lpwrap);
					// The row is built and tagged but hidden, so collectSubmitData still reads its
					// value.
					if (((FormItem) inspectItems.get(i)).getTitle().equals("开业日期：")) {
						cGroup.setVisibility(View.GONE);
					}
					continue;
				// The exception catch below wraps each row, so a failure such as a missing
				// itemValues index skips only that row.
				default:
					InputItemView view = new InputItemView(this);
					view.configure(((FormItem) inspectItems.get(i)).getType(),
							((FormItem) inspectItems.get(i)).getMaxLength());
					view.setTitle(((FormItem) inspectItems.get(i)).getTitle());
					view.setContent(itemValues.get(i).toString());

					view.setTag(i);
					thirdListWrap.addView(view, lpwrap);
					if (((FormItem) inspectItems.get(i)).getTitle().equals("卫生培训：")) {
						view.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shared with the upload, polling and loader threads; they post to it and it updates the
	 * activity on the main thread.
	 */
	Handler handler = new UploadResultHandler(this);

	/**
	 * Uploads the queued file at itemIndex. The two-element arry is shared: UploadTask gets it,
	 * and PollUploadResultThread watches it, starting from "-1" and "0", then moves on with
	 * tempIndex. The dialog shows the 1-based position, for example "(2/5)" when itemIndex is 1
	 * with five files queued.
	 */
	void uploadFile(int itemIndex) {
		try {
			if (pendingFiles != null) {
				String[] arry = new String[] { "-1", "0" };
				// 1-based number shown to the user; it is also handed to the poller as the index
				// of the next file.
				int tempIndex = itemIndex + 1;
				// 显示进度条
				loadingDialog.setUploadNum("0%");
				loadingDialog.setExplain(getResources().getString(
						R.string.isupload)
						+ "\n("
						+ tempIndex
						+ "/"
						+ pendingFiles.size()
						+ ")");
				loadingDialog.onContentChanged();

				// Each upload is sent under the field name "files" plus the zero-based index.
				File uploadFile = new File(((Map) pendingFiles.get(itemIndex))
						.get("PATH").toString());
				new UploadTask()
						.execute("https://service.example/pub/upload.aspx?mod=fd_inspectrep", uploadFile,
								"files" + itemIndex, "UTF-8",
								loadingDialog, arry);
				// 循环发送任务计划
				new PollUploadResultThread(this, arry, tempIndex).start();
			} else {
				// 没有文件上传
				Message msg = new Message();
				// The null-queue branch posts message 3 with a notice instead of starting a task.
				msg.what = 3;
				msg.obj = "没有文件上传！";
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 日期处理
	String formatDate(String time) {
		// Turns a dash-separated value into digits only, for example "12-34" becomes "1234". Null,
		// or the R.string.nodatetime text, gives an empty string.
		if (time != null && !getString(R.string.nodatetime).equals(time)) {
			time = time.replace("-", "");
		} else
			time = "";
		return time;
	}

	// 加载数据
	private void startLoading() {
		new InspectLoadThread(this).start();
	}

	// 询问是否删除选定列表项
	private void confirmDeleteItem(int chooseIndex) {
		// -1 is the default when the result intent had no "result" extra, so no dialog is shown.
		if (chooseIndex == -1) {
			return;
		}
		new AlertDialog.Builder(this).setTitle("删除该项").setMessage("是否删除该列表项?")
				.setNegativeButton("否", new IgnoreDialogClickListener(this))
				.setPositiveButton("是", new RemoveItemClickListener(this,
						chooseIndex)).show();
	}

	// //////////////////////////////////////////////////////////////////
	// 辅助方法
	// //////////////////////////////////////////////////////////////////

	// 转换为整数，null 或空时返回 0
	final int parseIntSafe(String strvalue) {
		// Null or empty text gives 0; text that is not a whole number still throws NumberFormatException.
		int result = 0;
		if (!TextUtils.isEmpty(strvalue)) {
			result = Integer.parseInt(strvalue);
		}
		return result;
	}

	// 绑定证照控件
	final void buildCertViews() {
		((LinearLayout) thirdListWrap.findViewWithTag(certLicenseTag))
				.removeAllViews();
		((LinearLayout) thirdListWrap.findViewWithTag(licenseTag))
				.removeAllViews();
		// Rebuilds both cert containers from certItems. It needs buildItemViews to have created
		// the tagged containers first, and it clears them so that repeated calls do not duplicate
		// rows.
		LinearLayout wrap;

		String checkValue;

		// An Id of "1" goes into the business licence container; every other Id goes into the
		// permit container.
		for (int i = 0; i < certItems.size(); i++) {
			String certTid = (String) ((Map) certItems.get(i)).get("Id");

			if (certTid.equals("1"))
				wrap = (LinearLayout) thirdListWrap.findViewWithTag("certLicense");
			else
				wrap = (LinearLayout) thirdListWrap.findViewWithTag("license");

			try {
				checkValue = "";
				// Values the user edited, saved by collectCertData, take priority. A holder value
				// of "false" means its key holds the datas text, and "true" means the row was
				// marked not required.
				if (certValues.containsKey("cert" + certTid)) {
					KeyValueHolder holder = (KeyValueHolder) certValues
							.get("cert" + certTid);
					// 判断是否选
					if (holder.getValue().equals("false")) {
						checkValue = holder.getKey();
					} else if (holder.getValue().equals("true")) {
						checkValue = "isUnrequired";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				checkValue = "";
			}

			// 当前值为空，添加新值
			if (TextUtils.isEmpty(checkValue) || checkValue.equals("[]")) {
				// When nothing was cached, or the cache held "[]", the stored itemsJson array is
				// searched for the first entry with this type. That entry's datas, or the
				// "isUnrequired" marker, is used. Bad JSON leaves the value empty.
				try {
					checkValue = "";
					// 加载当前值
					JSONArray array = new JSONArray(itemsJson);
					for (int j = 0; j < array.length(); j++) {
						JSONObject jsonItem = array.getJSONObject(j);
						if (jsonItem.getString("type").equals(certTid)
								&& jsonItem.getString("isUnrequired").equals(
										"false")) {
							checkValue = jsonItem.getString("datas");
							break;
						} else if (jsonItem.getString("type").equals(certTid)
								&& jsonItem.getString("isUnrequired").equals(
										"true")) {
							checkValue = "isUnrequired";
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Required and optional types both get a type-17 row, flagged 1 and 2; an Id in
			// neither list gets no row. A "Multiple" value of "true" allows several entries.
			if (requiredItems.contains(certTid)) { // 必选
				CertGroupView view = new CertGroupView(this);
				view.setContentType(17);
				view
						.setTitle(new StringBuilder(String
								.valueOf((String) ((Map) certItems.get(i))
										.get("Name"))).append("：").toString());
				view.setIsrequired(1);
				view.bindValue(checkValue,
						((String) ((Map) certItems.get(i)).get("Multiple"))
								.equals("true"));
				wrap.addView(view);
			} else if (optionalItems.contains(certTid)) { // 可选
				CertGroupView view = new CertGroupView(this);
				view.setContentType(17);
				view
						.setTitle(new StringBuilder(String
								.valueOf((String) ((Map) certItems.get(i))
										.get("Name"))).append("：").toString());
				view.setIsrequired(2);
				view.bindValue(checkValue,
						((String) ((Map) certItems.get(i)).get("Multiple"))
								.equals("true"));
				wrap.addView(view);
			}
		}
	}

	// 问题项改变时候的逻辑
	final void refreshOptionViews() {
		// Rebuilds the question rows for the current typeCode, keeping options whose Id begins
		// with that code and whose State is not "true". Each row is tagged with its option Id so
		// buildOptionCode can find it, starts checked, and gets a spinner from its Extra text.
		questionItemsWrap.removeAllViews();
		String currentId = "";
		if (!TextUtils.isEmpty(typeCode)) {
			for (int i = 0; i < optionItems.size(); i++) {
				String optToken = ((String) ((Map) optionItems.get(i))
						.get("Id"));
				if (optToken.startsWith(typeCode)) {
					if (((String) ((Map) optionItems.get(i)).get("State")).equals("true")) {
						continue;
					}

					SpinnerItemView surface = new SpinnerItemView(this);
					surface.setTag(optToken);
					surface.setName((String) ((Map) optionItems.get(i)).get("Name"));
					surface.setChecked(true);
					surface.setOnLongClickListener(new NoOpLongClickListener(this));

					if (!currentId.equals(((Map) optionItems.get(i)).get("TypeId")))
						currentId = (String) ((Map) optionItems.get(i)).get("TypeId");

					surface.setSpinner((String) ((Map) optionItems.get(i)).get("Extra"));
					questionItemsWrap.addView(surface);
				}
			}
		}
		// The section is hidden when no row qualified, including when typeCode is empty.
		if (questionItemsWrap.getChildCount() > 0) {
			questionItemsWrap.setVisibility(View.VISIBLE);
		} else
			questionItemsWrap.setVisibility(View.GONE);
	}

	// 加载是单选项
	final List loadMultipleItems() {
		// Reads all CyTypeItemsColumns rows into maps with Id, Name and Multiple; buildCertViews
		// reads the Multiple value.
		List list = new ArrayList();

		Cursor cursor = this.getContentResolver().query(
				CyTypeItemsColumns.contentUri, null, null, null, null);
		while (cursor.moveToNext()) {
			Map row = new HashMap();
			row.put("Id", cursor.getString(cursor
					.getColumnIndex("item_code")));
			row.put("Name", cursor.getString(cursor
					.getColumnIndex("content")));
			row.put("Multiple", cursor.getString(cursor
					.getColumnIndex("multiple")));
			list.add(row);
		}
		cursor.close();
		return list;
	}

	// 加载问答选项
	final List loadOptionItems() {

		// Loads every inspection option, then sorts with TypeIdComparator so that options of one
		// type sit together.
		List list = new ArrayList();

		Cursor cursor = this.getContentResolver().query(
				InsItemColumns.contentUri, null, null, null, null);
		while (cursor.moveToNext()) {
			Map row = new HashMap();
			row.put("Id", cursor.getString(cursor
					.getColumnIndex("item_code")));
			row.put("TypeId", cursor.getString(cursor
					.getColumnIndex("type_code")));
			row.put("Name", cursor.getString(cursor
					.getColumnIndex("content")));
			row.put("Extra", cursor.getString(cursor
					.getColumnIndex("extre")));
			row.put("Descript", cursor.getString(cursor
					.getColumnIndex("description")));
			row.put("State", cursor.getString(cursor
					.getColumnIndex("state")));
			list.add(row);
		}
		cursor.close();
		Collections.sort(list, new TypeIdComparator(this));
		return list;
	}

	// 启动上传任务提交数据
	final void submitInspect() {
		// Not cancellable, so the user cannot leave while files and the report are being sent.
		loadingDialog = new UploadProgressDialog(this, R.style.MyDialog);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		loadingDialog.setUploadNum("");
		loadingDialog.setExplain("正在提交，请稍候。。。");
		loadingDialog.onContentChanged();

		// With files queued, the upload chain starts at index 0 and the report is sent after it;
		// with none, the report goes at once.
		if (pendingFiles.size() > 0)
			// 启动循环上传
			uploadFile(0);
		else {
			// 需要启动循环提交
			submitReport();
		}
	}

	// 提交数据
	final void submitReport() {
		// Resets the progress dialog from the upload text back to the submit message before
		// SubmitReportThread sends the data.
		loadingDialog.setUploadNum("");
		loadingDialog.setExplain("正在提交，请稍候。。。");
		loadingDialog.onContentChanged();
		new SubmitReportThread(this).start();
	}

	// 打开图片
	private void openPicturePreview() {
		// The preview returns under request 1028, and only then is filePath added to the queue.
		Intent i = new Intent();
		i.setClass(this, ExpertPicture.class);
		i.putExtra("filepath", filePath);
		startActivityForResult(i, 1028);
	}

	// 显示拍摄列表文件
	final void showUploadList() {
		// The adapter is rebuilt on every call over the live pendingFiles list, so removals made
		// in the dialog change the queue itself.
		uploadDialog.show();
		GridView list = (GridView) uploadDialog.findViewById(R.id.uploadlist);
		uploadAdapter = new PictureListAdapter(this, pendingFiles, uploadDialog);
		list.setAdapter(uploadAdapter);
	}

	// 更新拍摄文件数量显示
	final void updateAnnexeVisibility() {
		// An empty queue also dismisses the attachment dialog, so uploadDialog must exist before
		// the first call.
		if (pendingFiles.size() > 0)
			viewAnnexeButton.setVisibility(View.VISIBLE);
		else {
			uploadDialog.dismiss();
			viewAnnexeButton.setVisibility(View.GONE);
		}
	}

	// 提交应返回的提示
	final void showConfirmDialog() {
		// The confirm button gets its own listener with the dialog, so the listener can close it
		// after acting.
		ConfirmDialog dialog = new ConfirmDialog(this, R.style.MyDialog);
		dialog.show();
		dialog.setName(getString(R.string.inspect_conform));
		dialog.onContentChanged();
		RadioButton confirmButton = (RadioButton) dialog
				.findViewById(R.id.uploadandback);
		confirmButton.setOnClickListener(new ConfirmDialogClickListener(this,
				dialog));
	}

	// 验证检查数据
	final void verifyInspect() {
		// A local LoadingDialog, separate from the upload dialog field, that SubmitCheckThread
		// gets so it can close it when the check ends.
		LoadingDialog loadingDialog = new LoadingDialog(this, R.style.MyDialog);
		loadingDialog.show();
		loadingDialog.setTitleText("验证巡查结果");
		loadingDialog.setMessageText("正在验证，请稍候...");
		loadingDialog.onContentChanged();
		new SubmitCheckThread(this, loadingDialog).start();
	}

	// 缓冲证照数据
	final void collectCertData() {
		// Stores the current cert row contents in certValues under "cert" plus the type Id, so
		// buildCertViews can restore them after the rows are rebuilt.
		if (requiredItems == null || optionalItems == null) {
			return;
		}

		for (int i = 0; i < inspectItems.size(); i++) {
			try {
				if (((FormItem) inspectItems.get(i)).getGroup() != 2)
					continue;
				switch (((FormItem) inspectItems.get(i)).getType()) {
				case 17:// 证照
					KeyValueHolder holder;
					CertGroupView view;
					// The business licence container holds at most one row, read from child 0, and
					// its Id comes from certItems element 0.
					if (((FormItem) inspectItems.get(i)).getTitle().equals("营业执照：")) {
						LinearLayout wrap = (LinearLayout) thirdListWrap
								.findViewWithTag(certLicenseTag);
						if (requiredItems.contains(((Map) certItems.get(0))
								.get("Id"))
								|| optionalItems.contains(((Map) certItems.get(0)).get("Id"))) {

							view = (CertGroupView) wrap.getChildAt(0);
							if (view != null) {
								holder = new KeyValueHolder(this);
								if (!view.getContent().contains("isUnrequired:true")) {
									// Row content is a list of JSON members; wrapping it in braces
									// makes one object whose "datas" string becomes the holder
									// key. Rows marked "isUnrequired:true" store only the flag.
									JSONObject obj = new JSONObject("{"
											+ view.getContent() + "}");
									holder.setValue("false");
									holder.setKey(obj.getString("datas"));
								} else {
									holder.setValue("true");
								}
								certValues.put("cert"
										+ (String) ((Map) certItems.get(0))
												.get("Id"), holder);
							}
						}
					} else {
						LinearLayout wrap = (LinearLayout) thirdListWrap
								.findViewWithTag(licenseTag);
						// Each required or optional type other than "1" has its own row, in the
						// same order, read and stored under that type's key.
						Iterator iterator = certItems.iterator();
						int j = 0;
						do {
							if (!iterator.hasNext())
								break;
							Map _certMap = (Map) iterator.next();
							if (!requiredItems.contains(_certMap.get("Id"))
									&& !optionalItems.contains(_certMap.get("Id"))
									|| ((String) _certMap.get("Id"))
											.equals("1")) {
								continue;
							}
							if (j < wrap.getChildCount()) {
								view = (CertGroupView) wrap.getChildAt(j++);
								if (view != null) {
									holder = new KeyValueHolder(this);
									if (!view
											.getContent()
											.contains("isUnrequired:true")) {
										JSONObject obj = new JSONObject("{"
												+ view.getContent() + "}");
										holder.setValue("false");
										holder.setKey(obj.getString("datas"));
									} else {
										holder.setValue("true");
									}
									certValues.put(
											"cert"
													+ (String) _certMap
															.get("Id"),
											holder);
								}
							}
						} while (true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 收集数据提交
	final void collectSubmitData() {
		// Both outputs are reset so that repeated submits do not pile up values from earlier
		// tries.
		fieldValues.clear();
		certJson = "";

		for (int i = 0; i < inspectItems.size(); i++) {
			try {
				InputItemView inputItems;
				// The spinner row in group 0 is skipped, so fieldValues holds the other group 0
				// and group 1 rows, then group 2 dates and numbers, each in table order.
				switch (((FormItem) inspectItems.get(i)).getGroup()) {
				case 0:
					if (((FormItem) inspectItems.get(i)).getType() != InputItemView.TYPE_SPINNER) {
						inputItems = (InputItemView) basicListWrap
								.findViewWithTag(i);
						fieldValues.add(inputItems.getContent());
					}
					break;
				case 1:
					inputItems = (InputItemView) secondListWrap.findViewWithTag(i);
					fieldValues.add(inputItems.getContent());
					break;
				case 2:
					CertGroupView groupItems;
					switch (((FormItem) inspectItems.get(i)).getType()) {
					case 17:// 证照
						// The business licence object is written first, with no leading comma;
						// when its type is neither required nor optional it is skipped.
						if (((FormItem) inspectItems.get(i)).getTitle().equals("营业执照：")) {
							LinearLayout wrap = (LinearLayout) thirdListWrap
									.findViewWithTag(certLicenseTag);
							if (!requiredItems.contains(((Map) certItems.get(0)).get("Id"))
									&& !optionalItems.contains(((Map) certItems.get(0)).get("Id"))) {
								continue;
							}
							groupItems = (CertGroupView) wrap.getChildAt(0);
							// Each object is typed by the cert Id, then holds either false plus
							// the row's own members, or only "isUnrequired":true.
							certJson += "{\"type\":\"" + (String)((Map) certItems.get(0)).get("Id")+ "\",";
							if (!groupItems.getContent().contains("isUnrequired:true")) {
								certJson += ("\"isUnrequired\":false,"+ groupItems.getContent());
							} else
								certJson += "\"isUnrequired\":true";
							certJson += "}";
						} else {
							LinearLayout wrap = (LinearLayout) thirdListWrap
									.findViewWithTag(licenseTag);
							Iterator iterator = certItems.iterator();
							int j = 0;
							do {
								if (!iterator.hasNext())
									break;
								Map _certMap = (Map) iterator.next();
								if (!requiredItems.contains(_certMap.get("Id"))
										&& !optionalItems.contains(_certMap.get("Id"))
										|| ((String) _certMap.get("Id")).equals("1")) {
									continue;
								}
								if (j < wrap.getChildCount()) {
									groupItems = (CertGroupView) wrap.getChildAt(j++);
									// Later objects get a comma in front once certJson is not
									// empty, giving "{...},{...}" without outer brackets.
									certJson += TextUtils
											.isEmpty(certJson) ? ""
											: ",";
									certJson += "{\"type\":\""+ (String)_certMap.get("Id") + "\",";
									if (!groupItems.getContent().contains("isUnrequired:true")) {
										certJson += "\"isUnrequired\":false,"+ groupItems.getContent();
									} else
										certJson += "\"isUnrequired\":true";
									certJson += "}";
								}

							} while (true);
						}
						continue;
					// Type 18 and plain group 2 rows are found by their row-index tag, which
					// includes hidden rows such as the opening date and hygiene training.
					case 18:// 日期
						groupItems = (CertGroupView) thirdListWrap
								.findViewWithTag(i);
						fieldValues.add(groupItems.getContent());
						continue;
					default:
						inputItems = (InputItemView) thirdListWrap
								.findViewWithTag(i);
						fieldValues.add(inputItems.getContent());
						continue;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 生成问题项结果编码
	final String buildOptionCode() {
		// Builds a code string that starts with typeCode, followed by one symbol per option of
		// that type. State "true" gives "n". A checked option with no Extra gives "1", an
		// unchecked one gives "0". An Extra option gives its spinner result, or "n" when nothing
		// was chosen.
		String str = "";
		if (!TextUtils.isEmpty(typeCode)) {
			Map map = new HashMap();
			str += typeCode;
			for (int i = 0; i < optionItems.size(); i++) {
				String itemId = (String) ((Map) optionItems.get(i)).get("Id");
				if (!itemId.startsWith(typeCode)) {
					continue;
				}

				if (((String) ((Map) optionItems.get(i)).get("State")).equals("true")) {
					map.put(itemId, "n");
					continue;
				}

				// Relies on refreshOptionViews having built a row for every option with the same
				// typeCode that reaches this line.
				SpinnerItemView item = (SpinnerItemView) questionItemsWrap.findViewWithTag(itemId);
				if (item.isChecked() && TextUtils.isEmpty((CharSequence) ((Map) optionItems.get(i)).get("Extra"))) {
					map.put(itemId, "1");
				} else if (TextUtils.isEmpty((CharSequence) ((Map) optionItems.get(i)).get("Extra")))
					map.put(itemId, "0");
				else if (TextUtils.isEmpty(item.getSpinnerResult()))
					map.put(itemId, "n");
				else
					map.put(itemId, item.getSpinnerResult());
			}
			// Symbols are read back by key typeCode plus 1, 2 and so on, so their order follows
			// the number in the Id and not list order. For example, typeCode "A" with A1 checked
			// and A2 unchecked gives "A10".
			for (int j = 1; j <= map.size(); j++) {
				try {
					str += (String) map.get(typeCode + j);
				} catch (Exception e) {
					str += "n";
					e.printStackTrace();
				}
			}
			return str;
		}
		return str;
	}

	// 确认是否返回
	final void confirmBack() {
		// "No" only closes the dialog; "Yes" leaves the activity through
		// FinishActivityClickListener.
		new AlertDialog.Builder(this).setTitle("返回上一层").setMessage("操作未完成，是否确认返回?")
				.setNegativeButton("否", new EmptyDialogClickListener(this))
				.setPositiveButton("是", new FinishActivityClickListener(this))
				.show();
	}

	/**
	 * Each photo gets a new file in tempDir named after the current milliseconds, and the result
	 * comes back as request 1020.
	 */
	@SuppressLint("InlinedApi")
	protected void startCapture(int actionId) {
		switch (actionId) {
		// 拍照
		case R.id.takepicture:
			try {
				if (!tempDir.exists()) {
					tempDir.mkdirs();
				}
				String picturePath = System.currentTimeMillis() + ".jpg";
				captureFile = new File(tempDir, picturePath);
				startActivityForResult(createCaptureIntent(
						MediaStore.ACTION_IMAGE_CAPTURE, captureFile),
						1020);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "启动相机失败！", Toast.LENGTH_LONG).show();
			}
			break;
		// 录像
		case R.id.takemovie:
			try {
				// Recording asks for a 300-second duration limit, a size limit and low quality
				// (0), and returns under request 1024, the same code the video picker uses.
				Intent intent = new Intent(
						MediaStore.ACTION_VIDEO_CAPTURE, null);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300);
				intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 2048);
				startActivityForResult(intent, 1024);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "启动摄像机失败！", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	// 打开本地文件
	protected void openMediaPicker(int actionId) {
		// Picked images return as 1022 and go through the preview. Picked videos return as 1024
		// and are queued directly.
		switch (actionId) {
		// 选择图片
		case R.id.takepicture:
			try {
				startActivityForResult(createPickIntent(MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
								1022);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "打开文件查看器失败！", Toast.LENGTH_LONG).show();
			}
			break;
		// 选择视频
		case R.id.takemovie:
			try {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("video/*");
				startActivityForResult(Intent.createChooser(intent, null), 1024);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "打开文件查看器失败！", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	// //////////////////////////////////////////////////////////////////
	// 覆写方法
	// //////////////////////////////////////////////////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any result that is not RESULT_OK is ignored, so a cancelled capture or pick leaves the
		// queue as it was.
		String error = getResources().getString(R.string.fileexist);
		if (resultCode == Activity.RESULT_OK) {
			Cursor cursor = null;
			switch (requestCode) {
			case 1020:
				// The captured file is handed to ApkDownloader.saveToDirectory, and the path it
				// returns is the one previewed and later queued.
				filePath = ApkDownloader.saveToDirectory(tempDir, captureFile.getPath());
				openPicturePreview();
				break;
			case 1028:
				// A confirmed preview queues the photo with a 72 by 72 thumbnail, its path and the
				// "picture" type.
				Map map = new HashMap();
				map.put("ICON", ThumbnailUtils.createThumbnail(filePath, 72, 72));
				map.put("PATH", filePath);
				map.put("TYPE", "picture");
				pendingFiles.add(map);
				updateAnnexeVisibility();
				break;
			case 1022:
				if (data != null) {
					try {
						Uri uri = data.getData();
						// Turns the picked content URI into a file path through the DATA column; a
						// path already queued, or an empty or null one, shows a message instead of
						// the preview, and any failure the not-supported message.
						String[] strs = { MediaStore.Images.Media.DATA };
						cursor = this.getContentResolver().query(uri, strs, null, null, null);
						cursor.moveToFirst();
						filePath = cursor.getString(cursor.getColumnIndex(strs[0]));
						cursor.close();
						if (isFileAdded(filePath)) {
							Toast.makeText(this, error, Toast.LENGTH_LONG).show();
						} else if (!TextUtils.isEmpty(filePath)) {
							openPicturePreview();
						} else {
							Toast.makeText(
									this, getResources().getString(R.string.readfalse), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (cursor != null)
							cursor.close();
						Toast.makeText(
								this, getResources().getString(R.string.notsupport), Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 1024:
				if (data != null) {
					try {
						Uri uri = data.getData();
						String[] strs = { MediaStore.Files.FileColumns.DATA };
						// Unlike the image branch, this queries every column and then reads the
						// DATA column. Any failure closes the cursor and shows the not-supported
						// message, and a video is queued with a fixed icon and no TYPE key.
						cursor = this.getContentResolver().query(uri, null, null, null, null);
						cursor.moveToFirst();
						String videoPath = cursor.getString(cursor.getColumnIndex(strs[0]));
						cursor.close();
						if (isFileAdded(videoPath)) {
							Toast.makeText(this, error, Toast.LENGTH_LONG).show();
							break;
						}
						Map mp = new HashMap();
						mp.put("ICON", R.drawable.videoico);
						mp.put("PATH", videoPath);
						pendingFiles.add(mp);
						updateAnnexeVisibility();
					} catch (Exception e) {
						if (cursor != null)
							cursor.close();
						Toast.makeText(this, getResources().getString(R.string.notsupport), Toast.LENGTH_LONG).show();
					}
				}
				break;
			// The returned "result" extra is the list index handed to confirmDeleteItem.
			case 1032:
					confirmDeleteItem(data.getIntExtra("result", -1));
					break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inspect_main);
		initViews();

		Intent intent = this.getIntent();
		// Element 0 is the header text, the last element is the cert JSON, and the elements in
		// between feed the form rows. A missing or empty list closes the screen at once.
		itemValues = intent.getStringArrayListExtra("list");

		if (itemValues != null && itemValues.size() > 0) {
			companyId = (String) itemValues.get(0);
			itemsJson = (String) itemValues.get(itemValues.size() - 1);

			// 设置类型
			source = intent.getIntExtra("Source", -1);
			// source must be set before buildItemViews, which reads it to lock the first field.
			if (source == R.string.selfreport) {
				// 更换Icon
				ImageView img = (ImageView) findViewById(R.id.headtitle);
				img.setImageResource(R.drawable.firm_self_inspect);
				((RadioButton) findViewById(R.id.viewHistory)).setText("自查记录");
			}

			// 动态添加页面元素
			buildItemViews();
			// 开始加载数据
			startLoading();
			// Created before updateAnnexeVisibility, which dismisses it when the queue is empty.
			uploadDialog = new PictureSource(this);
			updateAnnexeVisibility();
		} else {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST + 0, 1, R.string.exittext).setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	@Override
	public void onDestroy() {
		// Clears and releases the lists and the dialog; after this, pendingFiles and certItems are
		// null.
		super.onDestroy();
		if (certItems != null)
			certItems.clear();
		pendingFiles.clear();
		certItems = null;
		pendingFiles = null;
		uploadDialog = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back shows the leave confirmation instead of leaving; every key returns false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			confirmBack();
			break;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case (Menu.FIRST + 0):
			// exitApp comes from BaseActivity.
			exitApp();
			break;
		default:
			break;

		}
		return false;
	}
}
