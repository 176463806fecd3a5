/*
 * Edits one certificate entry. onCreate inflates the form and wires the clear and confirm buttons
 * to CertDialogClickListener. setCert then fills the name, number and date buttons from a CertView
 * and attaches DateTouchListener to both dates. Dates are shown as yyyy-MM-dd and stored as
 * yyyyMMdd.
 */
package cn.briretro.foodsafety.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.widget.CertItem;
import cn.briretro.foodsafety.widget.CertView;

public class CertDialog extends Dialog {
	private Button clearButton;
	private Button sureButton;
	private TextView certsName;
	EditText certsId;
	Button startTimeButton;
	Button endTimeButton;
	CertView certView;
	public CertDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	//将yyyyMMdd转为yyyy-MM-dd，已是10位则保留，其余置空
	private String formatDate(String dateStr){
		// The 8-character case splits at offsets 4 and 6, so year, month and day keep their
		// leading zeros.
		if(!TextUtils.isEmpty(dateStr) && dateStr.length() == 8){
			String year = dateStr.substring(0, 4);
			String month = dateStr.substring(4, 6);
			String day = dateStr.substring(6);
			dateStr = year+"-"+month+"-"+day;
		}else if(!TextUtils.isEmpty(dateStr) && dateStr.length() == 10){
			
		}else{
			dateStr = "";
		}
		return dateStr;
	}

	Context context;

	
	/**
	 * Returns true only when saving may go ahead; an empty number passes with any dates. With a
	 * number, an empty issue date always warns, and an empty expiry date warns unless the name
	 * reads 营业执照 (business licence). The warning's OK only closes the warning, so this form stays
	 * open.
	 */
	final boolean checkInput() {
		boolean success = false;
		if (certsId.getText().length() > 0
				&& startTimeButton.getText().equals("")) {
			new AlertDialog.Builder(context)
					.setTitle(
							context.getResources().getString(
									R.string.operationtips))
					.setMessage("请填写发证日期！")
					.setPositiveButton(
							context.getResources().getString(
									R.string.surebutton),
							new IssueDateWarningListener(this)).show();
		} else if (certsId.getText().length() > 0
				&& endTimeButton.getText().equals("")
				&& !certsName.getText().toString().equals("营业执照")) {
			new AlertDialog.Builder(context)
					.setTitle(
							context.getResources().getString(
									R.string.operationtips))
					.setMessage("请填写到期日期！")
					.setPositiveButton(
							context.getResources().getString(
									R.string.surebutton),
							new ExpiryDateWarningListener(this)).show();
		} else {
			success = true;
		}
		return success;
	}
	
	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	ConfirmListener confirmListener;
	
	/**
	 * Call this after the dialog is shown, because the views are looked up in onCreate. It also
	 * stores certView, which the confirm button uses. The full-width colon is stripped from the
	 * title. A null item falls back to the default item, and if both are null the fields keep
	 * their text.
	 */
	public void setCert(final CertView certView){
		this.certView = certView;
		CertItem item = certView.getItem();
		certsName.setText(certView.getTitle().replace("：", ""));
		if(item == null){
			item = certView.getDefaultItem();
		}
		if(item != null){
			certsId.setText(item.getCertId());
			startTimeButton.setText(formatDate(item.getStartDate()));
			endTimeButton.setText(formatDate(item.getEndDate()));
		}
		
		startTimeButton.setOnTouchListener(new DateTouchListener(this));
		endTimeButton.setOnTouchListener(new DateTouchListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.inspect_certs_dialog);
		clearButton = (Button) findViewById(R.id.clear);
		sureButton = (Button) findViewById(R.id.surebutton);
		certsName = (TextView) findViewById(R.id.certsName);
		certsId = (EditText) findViewById(R.id.certsId);
		startTimeButton = (Button) findViewById(R.id.startTime);
		endTimeButton = (Button) findViewById(R.id.endTime);
		
		clearButton.setOnClickListener(new CertDialogClickListener(this));
		sureButton.setOnClickListener(new CertDialogClickListener(this));
		
	}

}
