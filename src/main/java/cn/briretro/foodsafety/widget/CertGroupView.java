/*
 * Inspection-form block that lists certificate buttons under a title and converts between a stored
 * string and those buttons. setContentType must run first: type 18 adds the single date button at
 * index 0 that bindValue and getContent use, and other types wire the add control and the on-wall
 * box. bindValue turns the stored value into buttons, and getContent rebuilds a string from
 * whatever buttons buttonGroup holds at that moment, which the add and remove listeners change
 * directly.
 */
package cn.briretro.foodsafety.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briretro.foodsafe.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class CertGroupView extends LinearLayout {
	Context context;

	LinearLayout buttonGroup;

	/**
	 * Only 17 and 18 change anything in bindValue and getContent; with any other value bindValue
	 * does nothing and getContent returns an empty string.
	 */
	int contentType = 1;

	/**
	 * Only stored and returned; nothing in this class reads it.
	 */
	private int required = 0;

	/**
	 * Parsed entries for type 17. bindValue only ever adds to this list, so a repeated call builds
	 * views for the earlier entries again.
	 */
	private List items = new ArrayList();

	private RelativeLayout otherContainer;

	private TextView controlView;

	TextView titleView;

	CheckBox onWallBox;

	public CertGroupView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.inspect_certs_items, this);
		buttonGroup = (LinearLayout) findViewById(R.id.buttongroup);
		otherContainer = (RelativeLayout) findViewById(R.id.other);
		controlView = (TextView) findViewById(R.id.control);
		titleView = (TextView) findViewById(R.id.name);
		onWallBox = (CheckBox) findViewById(R.id.isOnwall);
	}

	/**
	 * Turns an eight-character string such as 12345678 into 1234-56-78; any other length, empty
	 * included, gives the no-date text.
	 */
	private String formatDate(String text) {
		String dateText = "";
		if ((!text.equals("")) && (text.length() == 8))
			dateText = text.substring(0, 4) + "-" + text.substring(4, 6) + "-"
					+ text.substring(6);
		else
			dateText = this.context.getResources().getString(R.string.nodatetime);

		return dateText;
	}

	/**
	 * 绑定数据，每项格式为 name|code|value|是否上墙(1|0)
	 */
	public void bindValue(String content, boolean onWall) {
		try {
			if (contentType == 18) {
				setOtherVisibility(View.GONE);
				CertView childView = (CertView) buttonGroup.getChildAt(0);
				// The date text becomes the label with no item, so CertView.getString keeps it
				// later only because it is ten characters long.
				if (content != null && !content.equals("")) {
					content = formatDate(content);
					childView.showItem(content, null);
				} else {
					childView
							.showItem(this.context.getResources().getString(
									R.string.nodatetime), null);
				}
			} else if (contentType == 17) {
				// Each JSON element is split on | into name, code, value and on-wall flag; missing
				// fields become empty, and only "1" counts as on wall. Empty content, invalid JSON
				// or an empty array each yield one blank item, which is shown as the no-cert text.
				if (!TextUtils.isEmpty(content)) {
					try {
						JSONArray json = new JSONArray(content);
						if (json.length() == 0)
							throw new Exception();
						for (int i = 0; i < json.length(); i++) {
							String[] elements = json.get(i).toString().split(
									"\\|");
							CertItem certItem = new CertItem();
							certItem.setName(elements.length > 0 ? elements[0]
									: "");
							certItem.setCode(elements.length > 1 ? elements[1]
									: "");
							certItem.setValue(elements.length > 2 ? elements[2]
									: "");
							certItem
									.setOnWall((elements.length > 3 && elements[3]
											.equals("1")) ? true : false);
							items.add(certItem);
						}
					} catch (Exception e) {
						CertItem certItem = new CertItem();
						certItem.setName("");
						certItem.setCode("");
						certItem.setValue("");
						items.add(certItem);
					}
				} else {
					CertItem certItem = new CertItem();
					certItem.setName("");
					certItem.setCode("");
					certItem.setValue("");
					items.add(certItem);
				}
				for (Iterator it = items.iterator(); it.hasNext();) {
					CertItem certItem = (CertItem) it.next();
					CertView certview = new CertView(context);
					certview.setOnCertClickListener(new CertClickListener(this));
					// Outside on-wall mode the delete button gets a different image and no delete
					// listener, and the add control is hidden.
					if (onWall) {
						certview.setOnDeleteClickListener(new RemoveCertListener(new AddCertListener(
								this), certview));
					} else {
						certview.setImageButtonSrc(R.drawable.dailybgico);
						controlView.setVisibility(View.GONE);
					}
					certview.setTitle(titleView.getText().toString());
					// The single checkbox is set once per item, so after the loop it reflects the
					// last item; the other container's visibility does the same.
					onWallBox.setChecked(certItem.isOnWall());
					// The literal isUnrequired is not valid JSON, so it arrives here as one blank
					// item and is shown as the not-required text.
					if ("isUnrequired".equals(content)) {
						certview.showItem(context
								.getString(R.string.certnotmust), null);
						setOtherVisibility(View.GONE);
					} else {
						certview.showItem(TextUtils.isEmpty(certItem.getName()) ? context.getString(R.string.nothavecert) : certItem.getName(), certItem);
						if (TextUtils.isEmpty(certItem.getName()))
							setOtherVisibility(View.GONE);
						else
							setOtherVisibility(View.VISIBLE);
					}
					this.buttonGroup.addView(certview);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取文本域的内容
	 */
	public String getContent() {
		String content = "";
		if (contentType == 18) {
			CertView certview = (CertView) buttonGroup.getChildAt(0);
			content = certview.getString();
			// The no-date label becomes empty, and a date such as 1234-56-78 is saved without
			// dashes as 12345678.
			if (context.getString(R.string.nodatetime).equals(content)) {
				content = "";
			} else
				content = certview.getString().replace("-", "");
		} else if (contentType == 17) {
			int index = 0;
			// Builds "datas":["A|x|v|1",...]. Each CertView string ends in |, so the checkbox
			// flag, the same for every entry, completes it; empty strings are skipped, and a comma
			// is added only before kept entries after the first.
			content = "\"datas\":[";
			while (index < buttonGroup.getChildCount()) {
				CertView certView = (CertView) buttonGroup.getChildAt(index);
				if (!content.equals("\"datas\":[") && !TextUtils.isEmpty(certView.getString()))
					content += ",";
				if (!TextUtils.isEmpty(certView.getString()))
					content += "\"" + certView.getString()
							+ (onWallBox.isChecked() ? "1" : "0") + "\"";
				index++;
			}
			content += "]";
		}
		return content;
	}

	public int getIsrequired() {
		return this.required;
	}

	public void setContentType(int type) {
		contentType = type;
		// Calling this twice with 18 adds a second date button, but only the one at index 0 is
		// ever read.
		if (type == 18) {
			controlView.setVisibility(View.GONE);
			CertView certview = new CertView(context);
			certview.setOnCertClickListener(new CertClickListener(this));
			certview.setImageButtonSrc(R.drawable.dailybgico);
			buttonGroup.addView(certview);
		} else {
			controlView.setOnClickListener(new AddCertListener(this));
			onWallBox.setOnClickListener(new OnWallClickListener(this));
		}
	}

	public void setIsrequired(int required) {
		this.required = required;

	}

	/**
	 * 设置other标签的可显示状态
	 */
	public void setOtherVisibility(int visibility) {
		this.otherContainer.setVisibility(visibility);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
}
