/*
 * Certificate button paired with a delete image button: the button shows a label, and the view
 * holds the CertItem behind that label. CertGroupView creates these views, and getString turns the
 * label and item back into the text the group saves.
 */
package cn.briretro.foodsafety.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.briretro.foodsafe.R;

public class CertView extends RelativeLayout {
	/**
	 * Holds the last named item that was replaced while a placeholder label arrived; only showItem
	 * sets it.
	 */
	private CertItem defaultItem;

	private CertItem item;

	private boolean unrequired = false;

	private String title = "";

	private Button button;

	private Context context;

	private ImageButton deleteButton;

	public CertView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.inspect_certs_view, this);
		button = (Button) findViewById(R.id.viewbutton);
		button.setTag(this);
		deleteButton = (ImageButton) findViewById(R.id.imagebutton);
	}

	public void showItem(CharSequence content, CertItem item) {
		// Empty content shows the no-cert text. When a placeholder text arrives and the current
		// item has a name, that item is kept as defaultItem before the new item replaces it.
		if (TextUtils.isEmpty(content))
			content = context.getString(R.string.nothavecert);
		else if (content.equals(context.getString(R.string.nothavecert))
				|| content.equals(context.getString(R.string.certnotmust))) {
			if (this.getItem()!=null&&!TextUtils.isEmpty(this.getItem().getName()))
				this.defaultItem = this.getItem();
		}
		button.setText(TextUtils.isEmpty(content) ? "" : content);
		this.setItem(item);
	}

	public CertItem getDefaultItem() {
		return defaultItem;
	}

	public CertItem getItem() {
		return item;
	}

	/**
	 * 获取view的文本域赋值
	 */
	public String getString() {
		String content = button.getText().toString();
		StringBuilder builder = new StringBuilder();
		// Not-required becomes isUnrequired:true. A placeholder label or an unnamed item keeps the
		// label only if it is exactly ten characters long, as a formatted date is, and otherwise
		// gives an empty string. A named item gives name|code|value| with a trailing bar for the
		// on-wall flag.
		if (content.equals(context.getString(R.string.certnotmust)))
			content = "isUnrequired:true";
		else if (content.equals(context.getString(R.string.nothavecert))
				|| item == null || "".equals(item.getName())) {
			if (content.length() != 10)
				content = "";
		} else {
			builder.append(item.getName()).append("|");
			String code = item.getCode();
			builder.append(code).append("|");
			builder.append(item.getValue()).append("|");
			content = builder.toString();
		}
		return content;
	}

	public String getTitle() {
		return title;
	}

	public void setImageButtonSrc(int resId) {
		deleteButton.setImageResource(resId);
	}

	public void setItem(CertItem item) {
		this.item = item;
	}

	public void setOnCertClickListener(View.OnClickListener l) {
		button.setOnClickListener(l);
	}

	public void setOnDeleteClickListener(View.OnClickListener l) {
		deleteButton.setOnClickListener(l);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnrequired(boolean unrequired) {
		this.unrequired = unrequired;
	}
}
