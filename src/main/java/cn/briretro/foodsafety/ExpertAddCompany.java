/*
 * Builds and submits a form for adding a food-safety unit. A static FormItem table drives
 * buildFormViews, which creates rows in three layouts (group 0 basic info, group 1 contacts, group
 * 2 certificates) and tags each row with its table index so the collectors can find it again with
 * findViewWithTag. Spinner rows fill their levels through worker tasks and listener classes that
 * share this activity's lists and itemCache. fillCertificateViews rebuilds the certificate rows
 * from certItems, requiredIds and optionalIds. collectCertData and collectFormData read the
 * widgets back into certData, resultItems and certJsonBuilder before the submit thread runs.
 */
package cn.briretro.foodsafety;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.base.BaseActivity;
import cn.briretro.foodsafety.cls.FormItem;
import cn.briretro.foodsafety.db.CyTypeItemsColumns;
import cn.briretro.foodsafety.db.ProcessTypeColumns;
import cn.briretro.foodsafety.dialog.ConfirmDialog;
import cn.briretro.foodsafety.dialog.LoadingDialog;
import cn.briretro.foodsafety.net.api.CorpAreaClient;
import cn.briretro.foodsafety.widget.CertGroupView;
import cn.briretro.foodsafety.widget.InputItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertAddCompany extends BaseActivity {
	String unitName;
	String unitAddress;

	String contactPhone;

	String unitDescription;

	/**
	 * Filled by the loader classes. certItems is read as maps with Id, Name and Multiple keys.
	 * requiredIds and optionalIds decide which of those types get a certificate row, and whether
	 * that row is marked required or optional.
	 */
	List firstLevelItems, secondLevelItems, thirdLevelItems, certItems,
			requiredIds, optionalIds;
	/**
	 * Keyed by parent id and holding the child list fetched through CorpAreaClient. An empty list
	 * counts as not loaded, so an empty fetch is tried again on the next request for that id.
	 */
	Map itemCache = new HashMap();
	/** Required and optional cert ids of the chosen first and second level types. */
	String rootRequired, rootOptional, subRequired, subOptional;

	/**
	 * Static, so it is filled once per class load and shared by every instance. Row positions
	 * double as view tags, so reordering rows changes which widget each index finds.
	 */
	private static List formItems = new ArrayList();
	private LinearLayout basicInfoLayout, contactLayout, certLayout;

	/**
	 * Tags of the two certificate containers: type Id "1" goes under certLicenseTag and every
	 * other type under licenseTag.
	 */
	private String certLicenseTag = "certLicense", licenseTag = "license";
	/**
	 * Selections keyed as "cert" + type Id (for example "cert1"). collectCertData writes them and
	 * fillCertificateViews reads them back when it rebuilds the rows.
	 */
	private Map certData = new HashMap();
	/**
	 * Fallback JSON array text for fillCertificateViews. Each element is read with type,
	 * isUnrequired and datas keys.
	 */
	private String certJson = "";

	/**
	 * certJsonBuilder collects comma-joined certificate JSON objects without enclosing brackets;
	 * collectFormData resets it on every call.
	 */
	String province = "", city = "", district = "", street = "", industry = "",
			certJsonBuilder = "";
	/**
	 * Text of the non-spinner fields, in table order.
	 */
	ArrayList<String> resultItems = new ArrayList<String>();

	static {
		formItems.add(new FormItem(0, "单位名称：", 50, InputItemView.TYPE_TEXT));
		formItems.add(new FormItem(0, "单位地址：", 50, InputItemView.TYPE_TEXT));
		formItems.add(new FormItem(0, "联系电话：", 12, InputItemView.TYPE_NUMBER));

		formItems.add(new FormItem(0, "网　　格：", 50, InputItemView.TYPE_SPINNER));
		formItems.add(new FormItem(0, "环　　节：", 50, InputItemView.TYPE_SPINNER));

		formItems.add(new FormItem(1, " 负 责 人：", 10, InputItemView.TYPE_TEXT));
		formItems.add(new FormItem(1, "手机号码：", 11, InputItemView.TYPE_NUMBER));
		formItems.add(new FormItem(1, " 联 系 人：", 10, InputItemView.TYPE_TEXT));
		formItems.add(new FormItem(1, "手机号码：", 11, InputItemView.TYPE_NUMBER));

		// Content types 17 and 18 get their own handling in buildFormViews: a 17 row becomes an
		// empty vertical container and an 18 row becomes a CertGroupView.
		formItems.add(new FormItem(2, "营业执照：", 0, 17));
		formItems.add(new FormItem(2, " 许 可 证：", 0, 17));
		formItems.add(new FormItem(2, "开业日期：", 0, 18));
		formItems.add(new FormItem(2, "从业人数：", 9, InputItemView.TYPE_NUMBER));
		formItems.add(new FormItem(2, "持健康证：", 9, InputItemView.TYPE_NUMBER));
		formItems.add(new FormItem(2, "卫生培训：", 9, InputItemView.TYPE_NUMBER));
	};

	/**
	 * A field initializer, so it exists before onCreate runs.
	 */
	Handler handler = new AddCompanyHandler(this);

	
	/**
	 * Returns one map per ProcessTypeColumns row whose root_code matches, with Id, Name, Required
	 * and Optional taken as strings (a missing Required or Optional as ""); no match gives an empty
	 * list. A null rootCode is passed to the query as the text "null".
	 */
	List queryItemsByRootCode(String rootCode) {
		String where = "root_code = ?";
		List entries = new ArrayList();
		Cursor cursor = getContentResolver().query(
				ProcessTypeColumns.contentUri, null, where,
				new String[] { String.valueOf(rootCode) }, null);
		while (cursor.moveToNext()) {
			Map row = new HashMap();
			row.put(
					"Id",
					cursor.getString(cursor
							.getColumnIndex("item_code")));
			row.put(
					"Name",
					cursor.getString(cursor
							.getColumnIndex("content")));
			row.put(
					"Required",
					cursor.isNull(cursor.getColumnIndex("required")) ? "" : cursor.getString(cursor
							.getColumnIndex("required")));
			row.put(
					"Optional",
					cursor.isNull(cursor.getColumnIndex("optional")) ? "" : cursor.getString(cursor
							.getColumnIndex("optional")));
			entries.add(row);
		}
		cursor.close();
		return entries;
	}

	/**
	 * Used for every spinner row except the address one. RootListLoadTask fills the first level;
	 * each of the first two listeners then drives the next level, and the third handles the last
	 * choice.
	 */
	private void setupSpinnerListeners(final InputItemView inputItem) {
		RootListLoadTask rootTask = new RootListLoadTask(this, inputItem);
		rootTask.start();
		inputItem.setOnFirstSpinnerListener(new RootSelectListener(this,
				inputItem));
		inputItem.setOnSecondSpinnerListener(new SubSelectListener(this,
				inputItem));
		inputItem.setOnThirdSpinnerListener(new LeafSelectListener(this));
	}


	/**
	 * Must run before buildFormViews, which adds rows into these layouts. Both buttons get their
	 * own AddCompanyClickListener instance.
	 */
	private void bindViews() {
		basicInfoLayout = (LinearLayout) findViewById(R.id.listWrap);
		contactLayout = (LinearLayout) findViewById(R.id.listWrap2);
		certLayout = (LinearLayout) findViewById(R.id.listWrap3);
		returnButton = (RadioButton) findViewById(R.id.returnback);
		submitButton = (Button) findViewById(R.id.submit);
		returnButton.setOnClickListener(new AddCompanyClickListener(this));
		submitButton.setOnClickListener(new AddCompanyClickListener(this));
	}

	/**
	 * All four levels start with empty lists so the spinner has content before RootLoadTask fills
	 * level 0. The province, city and county listeners each drive the following level, and the
	 * fourth listener handles the last.
	 */
	private void setupAddressSpinners(final InputItemView inputItem) {

		inputItem.setSpinnerItems(new ArrayList(), 0);
		inputItem.setSpinnerItems(new ArrayList(), 1);
		inputItem.setSpinnerItems(new ArrayList(), 2);
		inputItem.setSpinnerItems(new ArrayList(), 3);
		RootLoadTask rootTask = new RootLoadTask(this, inputItem);
		rootTask.start();
		inputItem.setOnFirstSpinnerListener(new ProvinceSelectListener(this,
				inputItem));
		inputItem.setOnSecondSpinnerListener(new CitySelectListener(this,
				inputItem));
		inputItem.setOnThirdSpinnerListener(new CountySelectListener(this,
				inputItem));
		inputItem.setOnFourthSpinnerListener(new ExpertAddCompanySpinnerListener(this));

	}

	/**
	 * Fetches the small areas under areaId with the session cookie unless a non-empty list is
	 * already cached. An id of "-1" is ignored.
	 */
	final void cacheItems(String areaId) {
		if ("-1".equals(areaId)) {
			return;
		}
		boolean shouldLoad = false;
		if (null == itemCache.get(areaId)) {
			shouldLoad = true;
		} else if (((List) itemCache.get(areaId)).isEmpty()) {
			shouldLoad = true;
		}
		if (shouldLoad) {
			CorpAreaClient client = new CorpAreaClient(app.getCookie());
			List smallAreas = client.getSmallAreas(areaId);
			itemCache.put(areaId, smallAreas);
		}
	}

	/**
	 * Same caching rule as cacheItems but calls getAreas. Both methods share itemCache, so an id
	 * used at both levels shares one entry.
	 */
	void cacheSubItems(String rootId) {
		if ("-1".equals(rootId)) {
			return;
		}
		boolean shouldLoad = false;
		if (null == itemCache.get(rootId)) {
			shouldLoad = true;
		} else if (((List) itemCache.get(rootId)).isEmpty()) {
			shouldLoad = true;
		}
		if (shouldLoad) {
			CorpAreaClient client = new CorpAreaClient(app.getCookie());
			List areas = client.getAreas(rootId);
			itemCache.put(rootId, areas);
		}
	}

	/**
	 * Walks the table once. Groups 0 and 1 become InputItemView rows in their own layout, and
	 * group 2 rows go into certLayout. Each row's exceptions are printed and only that row is
	 * skipped, so one bad row does not stop the rest.
	 */
	private void buildFormViews() {
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0, j = formItems.size(); i < j; i++) {
			try {
				switch (((FormItem) formItems.get(i)).getGroup()) {
				case 0:
				case 1:
					final InputItemView inputItem = new InputItemView(this);
					inputItem.configure(
							((FormItem) formItems.get(i)).getContentType(),
							((FormItem) formItems.get(i)).getMaxLength());
					inputItem.setTitle(((FormItem) formItems.get(i)).getTitle());
					if (((FormItem) formItems.get(i)).getContentType() == InputItemView.TYPE_SPINNER) {
						// The address spinner is chosen by its exact title, and any other spinner
						// gets the process-type cascade.
						if ("网　　格：".equals(((FormItem) formItems.get(i))
								.getTitle())) {
							setupAddressSpinners(inputItem);
						} else {
							setupSpinnerListeners(inputItem);
						}
					}
					inputItem.setContent(null);
					// The boxed index i is the tag that collectFormData later finds with
					// findViewWithTag(i).
					inputItem.setTag(i);
					switch (((FormItem) formItems.get(i)).getGroup()) {
					case 0:
						basicInfoLayout.addView(inputItem, layout);
						break;
					case 1:
						contactLayout.addView(inputItem, layout);
						break;
					}
					// Skips the outer break; group 0 and group 1 rows are done at this point.
					continue;
				case 2:
					switch (((FormItem) formItems.get(i)).getContentType()) {
					// Type 17 rows only create an empty container tagged by title;
					// fillCertificateViews fills it later with CertGroupView children.
					case 17:
						LinearLayout certLicense = new LinearLayout(this);
						certLicense.setOrientation(LinearLayout.VERTICAL);
						if (((FormItem) formItems.get(i)).getTitle()
								.equals("营业执照：")) {
							certLicense.setTag(certLicenseTag);
						} else {
							certLicense.setTag(licenseTag);
						}
						certLayout.addView(certLicense, layout);
						break;
					case 18:
						CertGroupView certGroupView = new CertGroupView(this);
						certGroupView.setContentType(((FormItem) formItems
								.get(i)).getContentType());
						certGroupView.setTitle(((FormItem) formItems.get(i))
								.getTitle());

						// The date row starts blank.
						certGroupView.bindValue("", false);
						certGroupView.setTag(i);
						certLayout.addView(certGroupView, layout);
						break;
					default:
						final InputItemView contentItem = new InputItemView(
								this);
						contentItem.configure(((FormItem) formItems.get(i))
								.getContentType(), ((FormItem) formItems.get(i))
								.getMaxLength());
						contentItem.setTitle(((FormItem) formItems.get(i))
								.getTitle());
						contentItem.setContent(null);
						contentItem.setTag(i);
						certLayout.addView(contentItem, layout);
						break;
					}
					break;
				default:
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void loadInitialData() {
		new LoadCompanyThread(this).start();
	}


	/**
	 * Strips every dash, so "12-34" becomes "1234". Null, or the nodatetime resource text, gives
	 * "".
	 */
	final String removeDashes(final String date) {
		if (null == date || getString(R.string.nodatetime).equals(date)) {
			return "";
		}
		return date.replace("-", "");
	}

	/**
	 * Empty or null gives 0. Text that fails parsing, such as "12a" or "99999999999" (beyond int
	 * range), is caught and also gives 0.
	 */
	final int parseIntSafe(final String value) {
		int result = 0;
		try {
			if (!TextUtils.isEmpty(value)) {
				result = Integer.parseInt(value);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Clears both containers, then adds one CertGroupView per certItems entry whose Id is in
	 * requiredIds or optionalIds. Entries in neither list get no row.
	 */
	final void fillCertificateViews() {

		((LinearLayout) certLayout.findViewWithTag(certLicenseTag))
				.removeAllViews();
		((LinearLayout) certLayout.findViewWithTag(licenseTag)).removeAllViews();
		for (int i = 0, j = certItems.size(); i < j; i++) {
			String entryType = (String) ((Map) certItems.get(i)).get("Id");
			LinearLayout certLayout2;
			if (entryType.equals("1")) {
				// 营业执照
				certLayout2 = (LinearLayout) certLayout
						.findViewWithTag(certLicenseTag);
			} else {
				certLayout2 = (LinearLayout) certLayout
						.findViewWithTag(licenseTag);
			}

			String certContent = "";
			try {

				// A saved selection wins. Optional "false" uses the saved required string, and
				// "true" becomes the marker "isUnrequired".
				if (certData.containsKey("cert" + entryType)) {
					SelectionHolder certHolder = (SelectionHolder) certData
							.get("cert" + entryType);
					if (certHolder.getOptional().equals("false")) {
						certContent = certHolder.getRequired();
					} else if (certHolder.getOptional().equals("true")) {
						certContent = "isUnrequired";
					} else {
						certContent = "";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With nothing saved, or only "[]", content comes from certJson instead. The scan
			// stops at the first element that decides the content, and a JSON error leaves the
			// content empty.
			if (TextUtils.isEmpty(certContent) || certContent.equals("[]")) {
				try {

					certContent = "";

					JSONArray jsonArray = new JSONArray(certJson);

					for (int m = 0; m < jsonArray.length(); m++) {

						JSONObject json = jsonArray.getJSONObject(m);

						if (json.getString("type").equals(entryType)
								&& json.getString("isUnrequired")
										.equals("false")) {
							certContent = json.getString("datas");
							break;
						} else if (json.getString("isUnrequired").equals("true")) {
							certContent = "isUnrequired";
							break;
						}
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
			// Required types are marked 1 and optional types 2. The Multiple value is passed as a
			// boolean, true only for the exact string "true".
			if (requiredIds.contains(entryType)) {
				CertGroupView certGroupView = new CertGroupView(this);
				certGroupView
						.setContentType(17);

				certGroupView.setTitle(((Map) certItems.get(i)).get("Name") + "：");
				certGroupView.setIsrequired(1);
				certGroupView.bindValue(certContent,
						((Map) certItems.get(i)).get("Multiple").equals("true"));
				certLayout2.addView(certGroupView);

			} else if (optionalIds.contains(entryType)) {

				CertGroupView certGroupView = new CertGroupView(this);
				certGroupView
						.setContentType(17);
				certGroupView.setTitle(((Map) certItems.get(i)).get("Name") + "：");
				certGroupView.setIsrequired(2);
				certGroupView.bindValue(certContent,
						((Map) certItems.get(i)).get("Multiple").equals("true"));
				certLayout2.addView(certGroupView);
			}
		}

	}


	/**
	 * Reads every CyTypeItems row into Id, Name and Multiple maps, the shape fillCertificateViews
	 * reads from certItems.
	 */
	final List queryFormFields() {
		List entries = new ArrayList();
		Cursor cursor = getContentResolver().query(CyTypeItemsColumns.contentUri,
				null, null, null, null);
		while (cursor.moveToNext()) {
			Map row = new HashMap();
			row.put(
					"Id",
					cursor.getString(cursor
							.getColumnIndex("item_code")));
			row.put(
					"Name",
					cursor.getString(cursor
							.getColumnIndex("content")));
			row.put(
					"Multiple",
					cursor.getString(cursor
							.getColumnIndex("multiple")));
			entries.add(row);
		}
		cursor.close();
		return entries;
	}

	/**
	 * The dialog is shown first, then its message is set and its upload button is looked up. That
	 * button's listener receives both this activity and the dialog.
	 */
	final void showConfirmDialog() {
		final ConfirmDialog confirm = new ConfirmDialog(this,
				R.style.MyDialog);
		confirm.show();
		confirm.setName(getString(R.string.add_unit_conform));
		confirm.onContentChanged();
		RadioButton uploadButton = (RadioButton) confirm
				.findViewById(R.id.uploadandback);

		uploadButton.setOnClickListener(new AddCompanyConfirmListener(this,
				confirm));
	}

	/**
	 * The progress dialog goes to AddCompanySubmitThread along with this activity.
	 */
	final void showSubmitProgress() {

		final LoadingDialog progress = new LoadingDialog(this,
				R.style.MyDialog);
		progress.show();
		progress.setTitleText("添加单位");
		progress.setMessageText("正在提交，请稍候...");
		progress.onContentChanged();
		new AddCompanySubmitThread(this, progress).start();

	}

	
	/**
	 * Returns early until both id lists exist. Widget content is stored under "cert" + Id:
	 * optional "true" when the content contains "isUnrequired:true", otherwise optional "false"
	 * plus the parsed datas value. Errors are printed per table row.
	 */
	final void collectCertData() {
		if (null == this.requiredIds) {
			return;
		}
		if (null == this.optionalIds) {
			return;
		}
		for (int i = 0, j = formItems.size(); i < j; i++) {

			try {

				switch (((FormItem) formItems.get(i)).getGroup()) {
				case 2:
					switch (((FormItem) formItems.get(i)).getContentType()) {
					case 17:

						if (((FormItem) formItems.get(i)).getTitle().equals(
								"营业执照：")) {

							LinearLayout certLayout2 = (LinearLayout) certLayout
									.findViewWithTag(certLicenseTag);

							// Relies on the first certItems entry being the type shown in the
							// certLicense container, because only child 0 there is read.
							if (this.requiredIds
									.contains(((Map) certItems.get(0)).get("Id"))
									|| this.optionalIds.contains((((Map) certItems
											.get(0)).get("Id")))) {

								CertGroupView gv = (CertGroupView) certLayout2
										.getChildAt(0);
								if (null != gv) {
									SelectionHolder holder = new SelectionHolder(
											this);
									if (!gv.getContent().contains(
											"isUnrequired:true")) {
										// Content is a JSON fragment without braces, so wrapping
										// it lets datas be parsed: "datas":"x" becomes
										// {"datas":"x"}.
										JSONObject json = new JSONObject(
												"{" + gv.getContent() + "}");
										holder.setOptional("false");
										holder.setRequired(json
												.getString("datas"));
									} else {
										holder.setOptional("true");
									}
									certData.put(
											"cert"
													+ ((Map) certItems.get(0))
															.get("Id"), holder);

								}
							}
						} else {
							// 其他证件
							LinearLayout certLayout2 = (LinearLayout) certLayout
									.findViewWithTag(licenseTag);
							// row k of the container shows the k-th of these types
							int k = 0;
							for (Iterator iterator = certItems.iterator(); iterator
									.hasNext();) {
								Map map = (Map) iterator.next();
								if (this.requiredIds.contains(map.get("Id"))
										|| this.optionalIds.contains(map
												.get("Id"))) {
									if (!((String) map.get("Id"))
											.equals("1")) {

										if (k < certLayout2
												.getChildCount()) {
											CertGroupView gv = (CertGroupView) certLayout2
													.getChildAt(k++);
											if (null != gv) {
												SelectionHolder holder = new SelectionHolder(
														this);
												if (!gv.getContent().contains(
														"isUnrequired:true")) {
													JSONObject json = new JSONObject(
															"{"
																	+ gv.getContent()
																	+ "}");
													holder.setOptional("false");
													holder.setRequired(json
															.getString("datas"));
												} else {
													holder.setOptional("true");

												}
												certData.put("cert"
														+ (String) map.get("Id"),
														holder);

											}
										}
									}

								}
							}
						}

						break;

					default:
						break;
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Rebuilds resultItems and certJsonBuilder from scratch. With the current table, rows 0-2 land
	 * at positions 0-2, rows 5-8 at 3-6, row 11 at 7 and rows 12-14 at 8-10. Spinner rows and type
	 * 17 rows add nothing to resultItems.
	 */
	final void collectFormData() {
		this.resultItems.clear();
		certJsonBuilder = "";
		for (int i = 0, j = formItems.size(); i < j; i++) {

			try {

				switch (((FormItem) formItems.get(i)).getGroup()) {
				case 0:
					if (((FormItem) formItems.get(i)).getContentType() != InputItemView.TYPE_SPINNER) {
						InputItemView inputItem = (InputItemView) basicInfoLayout
								.findViewWithTag(i);
						this.resultItems.add(inputItem.getContent());
					}

					break;
				case 1:
					InputItemView inputItem = (InputItemView) contactLayout
							.findViewWithTag(i);
					this.resultItems.add(inputItem.getContent());
					break;
				case 2:
					switch (((FormItem) formItems.get(i)).getContentType()) {
					case 17:

						if (((FormItem) formItems.get(i)).getTitle().equals(
								"营业执照：")) {

							LinearLayout certLayout2 = (LinearLayout) certLayout
									.findViewWithTag(certLicenseTag);

							if (this.requiredIds
									.contains(((Map) certItems.get(0)).get("Id"))
									|| this.optionalIds.contains((((Map) certItems
											.get(0)).get("Id")))) {

								CertGroupView gv = (CertGroupView) certLayout2
										.getChildAt(0);
								// Writes {"type":"<Id>","isUnrequired":false,<content>}, or
								// {"type":"<Id>","isUnrequired":true} when the widget holds the
								// marker.
								certJsonBuilder += "{\"type\":\""
										+ ((Map) certItems.get(0)).get("Id")
										+ "\"," + "";
								if (!gv.getContent().contains(
										"isUnrequired:true")) {
									certJsonBuilder += "\"isUnrequired\":false,"
											+ gv.getContent();
								} else {
									certJsonBuilder += "\"isUnrequired\":true";
								}
								certJsonBuilder += "}";

							}
						} else {
							// 其他证件
							LinearLayout certLayout2 = (LinearLayout) certLayout
									.findViewWithTag(licenseTag);
							// row k of the container shows the k-th of these types
							int k = 0;
							for (Iterator iterator = certItems.iterator(); iterator
									.hasNext();) {
								Map map = (Map) iterator.next();
								if (this.requiredIds.contains(map.get("Id"))
										|| this.optionalIds.contains(map
												.get("Id"))) {
									if (!((String) map.get("Id"))
											.equals("1")) {

										if (k < certLayout2
												.getChildCount()) {
											CertGroupView gv = (CertGroupView) certLayout2
													.getChildAt(k++);

											String temp = (null == certJsonBuilder) ? ""
													: certJsonBuilder;
											// A comma goes before every object except the first,
											// giving a list like {...},{...} with no enclosing
											// brackets.
											if (!TextUtils.isEmpty(temp)) {
												certJsonBuilder += ",";
											}
											certJsonBuilder += "{\"type\":\""
													+ map.get("Id") + "\","
													+ "";
											if (!gv.getContent().contains(
													"isUnrequired:true")) {
												certJsonBuilder += "\"isUnrequired\":false,"
														+ gv.getContent();
											} else {
												certJsonBuilder += "\"isUnrequired\":true";
											}
											certJsonBuilder += "}";
										}

									}

								}
							}
						}

						break;
					// The type 18 row is found by its index tag, like the plain input rows.
					case 18:
						CertGroupView certGroupView = (CertGroupView) certLayout
								.findViewWithTag(i);
						this.resultItems.add(certGroupView.getContent());
						break;
					default:
						InputItemView contentItem = (InputItemView) certLayout
								.findViewWithTag(i);
						this.resultItems.add(contentItem.getContent());
						break;
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * "否" hands off to AddCompanyCancelListener and "是" to FinishOnClickListener.
	 */
	final void confirmExit() {
		new AlertDialog.Builder(this)
				.setTitle("返回上一层")
				.setMessage("操作未完成，是否确认返回?")
				.setNegativeButton("否", new AddCompanyCancelListener(this))
				.setPositiveButton("是", new FinishOnClickListener(this)).show();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views are bound before rows are added, and rows exist before the
		// loader thread starts filling them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_foodsafety_unit);
		this.bindViews();
		this.buildFormViews();
		loadInitialData();
	}

	private RadioButton returnButton;
	private Button submitButton;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(0, Menu.FIRST, 1, R.string.exittext);
		item.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens the exit confirmation instead of leaving straight away.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			// The single menu entry added in onCreateOptionsMenu exits through
			// BaseActivity.exitApp.
			exitApp();
			break;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// null while the loader has not set it, or if its load failed
		if (this.certItems != null) {
			this.certItems.clear();
		}
		this.certItems = null;
	}

}
