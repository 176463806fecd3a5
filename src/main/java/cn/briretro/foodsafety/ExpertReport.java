/*
 * Screen for filing a report: the user picks a reporting unit and a category from spinners filled
 * by two content-provider queries, writes a description and attaches photos, videos or audio.
 * Attachments are maps in the attachments list. Camera and picker results come back through
 * onActivityResult, and photos pass through the ExpertPicture editor (request 1028) before they
 * are added. startUpload shows a progress dialog, then either starts uploading attachment 0 or
 * goes straight to submitReport. Background threads and listener classes receive this activity and
 * report failures through the handler.
 */
package cn.briretro.foodsafety;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.adapter.PictureListAdapter;
import cn.briretro.foodsafety.base.BaseActivity;
import cn.briretro.foodsafety.db.ReportTypeColumns;
import cn.briretro.foodsafety.db.ReportUnitColumns;
import cn.briretro.foodsafety.dialog.PictureSource;
import cn.briretro.foodsafety.dialog.UploadProgressDialog;
import cn.briretro.foodsafety.net.api.ApiClient;
import cn.briretro.foodsafety.upload.ApkDownloader;
import cn.briretro.foodsafety.upload.ThumbnailUtils;
import cn.briretro.foodsafety.upload.UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpertReport extends BaseActivity {


	/**
	 * Record maps with "Id" and "Name" keys, in the same order as the spinner items once any
	 * leading blank item is left out.
	 */
	private List companyList;
	private List typeList;
	Spinner companySpinner;
	Spinner typeSpinner;
	EditText detailEdit;
	Button annexeButton;
	RadioButton takePictureRadio;
	RadioButton takeMovieRadio;
	RadioButton recordedRadio;
	RadioButton submitRadio;
	RadioButton eventBackRadio;
	RadioButton reportRadio;
	Button submitButton;
	Button backButton;
	int companyIndex = 0;
	int typeIndex = 0;
	String uploadResult = "";
	/**
	 * Index 0 holds the chosen unit's Id and index 1 the chosen category's Id; collectSelection
	 * fills them.
	 */
	String[] selectedIds = new String[2];
	double latitude = 0.0;
	double longitude = 0.0;
	String address;

	/**
	 * Folder on external storage where camera photos are written; launchCapture creates it when it
	 * is missing.
	 */
	private static final File tempDir = new File(
			Environment.getExternalStorageDirectory() + File.separator
					+ "FoodSafety/Temp");
	/**
	 * Target file of the latest camera capture, kept in the saved state so it survives recreation
	 * while the camera app is open.
	 */
	private File cameraFile;
	/**
	 * Path of the picture being edited. It is set before ExpertPicture opens and read again when
	 * result 1028 comes back.
	 */
	String filePath;

	ApiClient apiClient;
	int fileIndex = 0;

	/**
	 * Each entry is a map with PATH, ICON (a thumbnail for photos, a drawable id for video and
	 * audio) and, for photos only, TYPE "picture". PictureListAdapter shows the same list.
	 */
	List attachments = new ArrayList();

	public static Intent createPickIntent(Uri uri) {
		return new Intent(Intent.ACTION_PICK, uri);
	}

	/**
	 * EXTRA_OUTPUT makes the camera app write the full-size image to the given file.
	 */
	public static Intent createCaptureIntent(String action, File file) {
		Intent intent = new Intent(action, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * ReportHandler bound to this activity; failures in this class arrive as messages with what
	 * 110 and a text in obj.
	 */
	Handler handler = new ReportHandler(this);

	// 设置数据到下拉框控件
	private void setSpinnerItems(Spinner spinner, ArrayList stringArray) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, stringArray);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_item);
		spinner.setAdapter(adapter);
	}

	/**
	 * Adds a blank first item only when there are more than one record, so a single record is
	 * preselected. For example, three records give ["", A, B, C] and one record gives [A]. Null
	 * records give an empty spinner.
	 */
	private void setSpinnerFromRecords(Spinner spinner, List records) {
		ArrayList itemsList = new ArrayList();

		if (records != null) {
			if (records.size() > 1) {
				itemsList.add("");
			}
			for (int i = 0; i < records.size(); i++) {
				Map recordMap = (Map) records.get(i);
				itemsList.add(recordMap.get("Name").toString());
			}
			setSpinnerItems(spinner, itemsList);
		} else {
			setSpinnerItems(spinner, itemsList);
		}

	}

	/**
	 * Matches the path against every value of each attachment map, so picking the same file again
	 * is rejected.
	 */
	private boolean containsAttachment(String filePath)
	{
		boolean contained = false;
		
		for(int i=0; i<attachments.size(); i++)
		{
			Map m = (Map) attachments.get(i);
			boolean contains = m.containsValue(filePath);
			if(contains)
			{
				contained = true;
				break;
			}
		}
		
		return contained;
	}
	
	/**
	 * Maps each row's item_code column to "Id" and its content column to "Name".
	 */
	private List queryRecords(Uri uri) {

		java.util.List records = new ArrayList();

		Cursor cursor = getContentResolver().query(uri, null, null, null, null);

		while (cursor.moveToNext()) {
			Map record = new HashMap();
			record.put("Id",
					cursor.getString(cursor.getColumnIndex("item_code")));
			record.put("Name", cursor.getString(cursor.getColumnIndex("content")));
			records.add(record);
		}

		// The cursor is closed only after every row has been copied into maps, so the returned
		// list does not depend on it.
		cursor.close();

		return records;

	}

	private void bindViews() {
		companySpinner = (Spinner) findViewById(R.id.companyspin);
		typeSpinner = (Spinner) findViewById(R.id.typespin);
		annexeButton = (Button) findViewById(R.id.viewannexe);
		detailEdit = (EditText) findViewById(R.id.detailtext);
		takePictureRadio = (RadioButton) findViewById(R.id.takepicture);
		takeMovieRadio = (RadioButton) findViewById(R.id.takemovie);
		recordedRadio = (RadioButton) findViewById(R.id.recorded);
		eventBackRadio = (RadioButton) findViewById(R.id.eventback);
		submitRadio = (RadioButton) findViewById(R.id.eventsubmit);
	}

	/**
	 * Needs bindViews to have run first, because both loaders write into the spinner fields.
	 */
	final void loadSpinners() {
		this.loadCompanies();
		this.loadTypes();
	}

	/**
	 * A position of -1 means no position came back, so no dialog is shown.
	 */
	private void confirmDelete(final int index) {
		if (index != -1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("删除该项")
					.setMessage("是否删除该列表项?")
					.setNegativeButton("否",new ReportDialogNoopListener(this))
					.setPositiveButton("是", new ReportRemoveAttachmentListener(this,index)).show();
		}
	}

	private void loadCompanies() {
		companyList = queryRecords(ReportUnitColumns.contentUri);

		setSpinnerFromRecords(companySpinner, companyList);
	}

	private void loadTypes() {
		typeList = queryRecords(ReportTypeColumns.contentUri);

		setSpinnerFromRecords(typeSpinner, typeList);
	}

	/**
	 * Reuses the progressDialog created in startUpload, so startUpload must have run first. If
	 * creating or starting the thread throws, a what-110 message carries the failure text.
	 */
	final void submitReport() {
		progressDialog.setUploadNum("");
		progressDialog.setExplain("正在上报，请稍候。。。");
		progressDialog.onContentChanged();
		Thread submitThread;
		try {
			// 提交事件
			submitThread = new ReportSubmitThread(this);
			submitThread.start();
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 110;
			msg.obj = "提交失败！";
			handler.sendMessage(msg);
		}
	}

	/**
	 * Converts spinner positions back into record indexes. With a leading blank, positions are
	 * shifted by one; for example, items ["", A, B] with B selected give id 2, so record 1 is
	 * used. Call only after validateInput has passed, because the blank entry would map to index
	 * -1.
	 */
	final void collectSelection() {
		int companyIndex = 0;
		int typeIndex = 0;

		if (companySpinner.getItemAtPosition(0).equals("")) {
			companyIndex = (int) companySpinner.getSelectedItemId() - 1;
		} else {
			companyIndex = (int) companySpinner.getSelectedItemId();
		}
		
		if (typeSpinner.getItemAtPosition(0).equals("")) {
			typeIndex = (int) typeSpinner.getSelectedItemId() - 1;
		} else {
			typeIndex = (int) typeSpinner.getSelectedItemId();
		}

		Map company = (Map) companyList.get(companyIndex);
		selectedIds[0] = company.get("Id").toString();

		Map type = (Map) typeList.get(typeIndex);
		selectedIds[1] = type.get("Id").toString();

	}

	/**
	 * Checks the unit, then the category, then the description, and toasts only the first failure.
	 * Whitespace-only text counts as empty, and a missing description also moves focus to that
	 * field.
	 */
	final Boolean validateInput() {
		String errorContent = "";

		if (companySpinner.getSelectedItem() == null || "".equals(companySpinner.getSelectedItem().toString().trim())) {
			errorContent = "上报单位不能为空，请选择上报单位！";
		} else if (typeSpinner.getSelectedItem() == null || "".equals(typeSpinner.getSelectedItem().toString().trim())) {
			errorContent = "事件分类不能为空，请选择事件分类！";
		} else if ("".equals(detailEdit.getText().toString().trim())) {
			errorContent = "事件描述不能为空，请填写！";
			detailEdit.requestFocus();
		}

		Boolean validated = true;

		if (!"".equals(errorContent)) {
			Toast.makeText(this, errorContent, Toast.LENGTH_SHORT).show();
			validated = false;
		}
		return validated;
	}

	/**
	 * The edited photo comes back as request 1028, and that case reads filePath again.
	 */
	private void openPictureEditor() {
		Intent intent = new Intent();
		intent.setClass(this, ExpertPicture.class);
		intent.putExtra("filepath", filePath);
		startActivityForResult(intent, 1028);
	}

	/** 上传附件界面 */
	PictureSource uploadDialog;
	/**
	 * Rebuilt on each showUploadDialog over the live attachments list, so items added or removed
	 * appear the next time the dialog opens.
	 */
	PictureListAdapter uploadAdapter;
	/**
	 * Created in startUpload and reused by submitReport.
	 */
	UploadProgressDialog progressDialog;

	/**
	 * The dialog is shown first so its content view exists before the grid is looked up.
	 */
	final void showUploadDialog() {
		uploadDialog.show();
		GridView uploadList = (GridView) uploadDialog.findViewById(R.id.uploadlist);
		uploadAdapter = new PictureListAdapter(this, attachments, uploadDialog);
		uploadList.setAdapter(uploadAdapter);
	}

	/**
	 * The attachment button is visible only while the list is non-empty. Removing the last
	 * attachment also closes the dialog, so uploadDialog must exist before this runs.
	 */
	final void updateAttachmentView() {
		if (attachments.size() > 0) {
			annexeButton.setVisibility(View.VISIBLE);
		} else {
			uploadDialog.dismiss();
			annexeButton.setVisibility(View.GONE);
		}
	}

	final void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("返回主菜单")
				.setMessage("上报未完成，是否返回主菜单?")
				.setNegativeButton("否",new ReportDialogDismissListener(this)).setPositiveButton("是", new ReportExitDialogListener(this))
				.show();
	}

	/**
	 * 开始上传事件数据
	 * 
	 */
	public void startUpload() {
		// Show a loading dialog
		progressDialog = new UploadProgressDialog(this, R.style.MyDialog);
		// Not cancelable, so the back key cannot close it while an upload or submit is running.
		progressDialog.setCancelable(false);
		progressDialog.show();
		progressDialog.setUploadNum("");
		progressDialog.setExplain("正在上报，请稍候。。。");
		progressDialog.onContentChanged();
		// With no attachments the report is submitted at once; otherwise the upload begins at
		// index 0.
		if (attachments.size() > 0)
			uploadFile(0);
		else
			submitReport();
	}

	/**
	 * 皮面附件上传
	 * 
	 * @param index
	 */
	public void uploadFile(int index) {

		// ret starts as ["-1", "0"] and the same array goes to both UploadTask and
		// ReportUploadThread, which also gets the next index. An index outside the list throws,
		// and the catch below reports the failure. The null branch covers calls after onDestroy
		// has set attachments to null.
		try {
			if (attachments != null) {
				String url = "https://files.example/pub/upload.aspx?mod=emergency";
				String retCode = "-1";
				String retData = "0";
				String[] ret = { retCode, retData };
				File f = new File(((Map) attachments.get(index)).get("PATH")
						.toString());
				progressDialog.setUploadNum("0%");
				// Each file is sent under the field name "files" plus its index, for example
				// "files0" for the first attachment.
				new UploadTask().execute(url, f, "files" + index, "UTF-8",
						progressDialog, ret);
				Thread uploadThread = new ReportUploadThread(this,
						index + 1, ret);
				uploadThread.start();
			} else {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = "没有文件上传！";
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 110;
			msg.obj = "附件上传失败！";
			handler.sendMessage(msg);
		}
	}

	@SuppressLint("InlinedApi")
	@TargetApi(8)
	protected void launchCapture(int buttonId) {
		Intent cameraIntent = null;
		switch (buttonId) {
		case R.id.takepicture:
			try {
				if (!tempDir.exists())
					tempDir.mkdirs();
				// The file name is the current time in milliseconds plus ".jpg".
				String picFileName = System.currentTimeMillis() + ".jpg";

				cameraFile = new File(tempDir, picFileName);

				cameraIntent = createCaptureIntent(
						MediaStore.ACTION_IMAGE_CAPTURE, cameraFile);
				startActivityForResult(cameraIntent, 1020);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "启动相机失败！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.takemovie:
			try {
				cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE, null);
				// Quality 0 asks for low-quality video, and the duration limit is 300 seconds.
				cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300);
				cameraIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 2048);
				startActivityForResult(cameraIntent, 1024);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "启动摄像机失败！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.recorded:
			try {
				// Targets the platform sound recorder directly, with an AMR audio type.
				cameraIntent = new Intent(Intent.ACTION_GET_CONTENT);
				cameraIntent.setType("audio/amr");
				cameraIntent.setClassName("com.android.soundrecorder",
						"com.android.soundrecorder.SoundRecorder");
				startActivityForResult(cameraIntent, 1026);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "启动录音失败！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	// Open file chooser for the specified event type chosen by user.
	protected void openFileChooser(int buttonId) {
		// Uses the same request codes as launchCapture (1024 for video, 1026 for audio), so picked
		// and recorded media go through the same result cases. Picked images use 1022.
		Intent chooserIntent = null;
		try {
			switch (buttonId) {
			case R.id.takepicture:
				chooserIntent = createPickIntent(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(chooserIntent, 1022);
				break;
			case R.id.takemovie:

				Intent playIntent = new Intent("android.intent.action.GET_CONTENT"); 
				playIntent.setType("video/*"); 
				chooserIntent = Intent.createChooser(playIntent, null); 
				startActivityForResult(chooserIntent, 1024); 
				break;
			case R.id.recorded:
				chooserIntent = createPickIntent(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(chooserIntent, 1026);
				break;
			default:
				break;
			}
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(this, "打开文件查看器失败！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		Cursor cursor = null;
		Uri uri = null;
		Map attachment;
		String filePath;
		
		// Toast text for a file that is already attached.
		String errorMessage = getResources().getString(R.string.fileexist);

		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1020:
				// The saved path is kept in the field because the editor reads it, and case 1028
				// reads it again afterwards.
				filePath = ApkDownloader.saveToDirectory(tempDir,
						cameraFile.getPath());
				this.filePath = filePath;
				openPictureEditor();
				break;
			case 1028:

				attachment = new HashMap();
				// A 72 by 72 thumbnail is made from the edited file's path.
				attachment.put("ICON", ThumbnailUtils.createThumbnail(this.filePath, 72,72));
				attachment.put("PATH", this.filePath);
				attachment.put("TYPE", "picture");
				attachments.add(attachment);

				updateAttachmentView();

				break;
			// A picked image is resolved to a file path through its DATA column. An already
			// attached path or an empty path stops the flow before the editor opens.
			case 1022:

				if (returnedIntent != null) {
					// 获取返回的结果数据
					try {
						uri = returnedIntent.getData();
						String[] proj = { MediaStore.Images.Media.DATA };
						cursor = getContentResolver().query(uri, proj,
								null, null, null);
						cursor.moveToFirst();
						filePath = cursor.getString(cursor
								.getColumnIndex(proj[0]));
						this.filePath = filePath;
						cursor.close();
						
						if(!containsAttachment(filePath))
						{
							if (!filePath.equals("")) {
								openPictureEditor();
							} else {
								Toast.makeText(
										this,
										getResources().getString(
												R.string.readfalse),
										Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						if (cursor != null)
							cursor.close();
						Toast.makeText(
								this,
								getResources().getString(
										R.string.notsupport),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			// The DATA column has the same name in every media table, so the image constant also
			// works for video rows. Video and audio skip the editor and get no TYPE key.
			case 1024:

				if (returnedIntent != null) {
					// 获取返回的结果数据
					try {
						uri = returnedIntent.getData();
						String[] proj = { MediaStore.Images.Media.DATA };
						cursor = getContentResolver().query(uri, null,
								null, null, null);
						cursor.moveToFirst();
						// 根据Uri从数据库中找
						filePath = cursor.getString(cursor
								.getColumnIndex(proj[0]));
						cursor.close();
						if(!containsAttachment(filePath))
						{
							attachment = new HashMap();
							attachment.put("ICON", R.drawable.videoico);
							attachment.put("PATH", filePath);
							attachments.add(attachment);
							updateAttachmentView();
						}
						else
						{
							Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						if (cursor != null)
							cursor.close();
						Toast.makeText(
								this,
								getResources().getString(
										R.string.notsupport),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 1026:

				if (returnedIntent != null) {
					// 获取返回的结果数据
					try {
						uri = returnedIntent.getData();
						String[] proj = { MediaStore.Images.Media.DATA };
						cursor = getContentResolver().query(uri, null,
								null, null, null);
						cursor.moveToFirst();
						// 根据Uri从数据库中找
						filePath = cursor.getString(cursor
								.getColumnIndex(proj[0]));
						cursor.close();
						if(!containsAttachment(filePath))
						{
							attachment = new HashMap();
							attachment.put("ICON", R.drawable.voiceico);
							attachment.put("PATH", filePath);
							attachments.add(attachment);
							updateAttachmentView();
						}
						else
						{
							Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						if (cursor != null)
							cursor.close();
						Toast.makeText(
								this,
								getResources().getString(
										R.string.notsupport),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			// Takes the list position from the "result" extra, with -1 when it is missing.
			case 1032:
				int position = returnedIntent.getIntExtra("result", -1);
				confirmDelete(position);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 相机或图片界面打开期间本界面可能被系统回收：恢复拍照文件与图片路径
		if (savedInstanceState != null) {
			String camera = savedInstanceState.getString("camerafile");
			cameraFile = camera == null ? null : new File(camera);
			filePath = savedInstanceState.getString("filepath");
		}

		apiClient = new ApiClient(app.getCookie());

		setContentView(R.layout.eventsreported);
		bindViews();

		// Must be created before updateAttachmentView, which dismisses it while the list is empty.
		uploadDialog = new PictureSource(this);
		updateAttachmentView();

		annexeButton.setOnClickListener(new ReportAttachClickListener(this));
		takePictureRadio.setOnClickListener(new ReportAttachClickListener(this));
		takeMovieRadio.setOnClickListener(new ReportAttachClickListener(this));
		recordedRadio.setOnClickListener(new ReportAttachClickListener(this));
		submitRadio.setOnClickListener(new ReportAttachClickListener(this));
		eventBackRadio.setOnClickListener(new ReportButtonListener(this));
		// Runs after bindViews, because the loaders fill the spinner fields.
		loadSpinners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paths are stored as strings, and a missing camera file is stored as null.
		outState.putString("camerafile", cameraFile == null ? null : cameraFile.getPath());
		outState.putString("filepath", filePath);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, uploadFile takes its null branch instead of reading the list.
		attachments.clear();
		attachments = null;
		uploadDialog = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the one onOptionsItemSelected treats as exit.
		menu.add(0, 1, 1, R.string.exittext).setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 1:
			exitApp();
			break;

		default:
			break;
		}
		return false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// super is not called, so back never closes the screen directly; leaving goes through the
		// confirmExit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			confirmExit();

		}

		return false;
	}
}// end ExpertReport
