/*
 * Builds rows for a list of companies, one Map per row, with an icon, a name, an address and a
 * phone number. Empty address and phone values are shown as "未知".
 */
package cn.briretro.foodsafety.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briretro.foodsafe.R;

import java.util.List;
import java.util.Map;

public class CompanyListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Each element must be a Map holding non-null Company_Name, Company_Add and Company_Tel
	 * values, because toString() is called on each of them.
	 */
	private List items;

	public CompanyListAdapter(Context context, List items) {

		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The id is simply the row position, so it changes when items shift.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = inflater.inflate(R.layout.companylistitem, null);

		ImageView cimage = (ImageView) v.findViewById(R.id.companyimg);
		TextView cname = (TextView) v.findViewById(R.id.companyname);
		TextView cadd = (TextView) v.findViewById(R.id.companyadd);
		TextView ctel = (TextView) v.findViewById(R.id.companytel);

		// Every row shows the same fixed icon, whatever the company.
		cimage.setImageResource(R.drawable.companyico);
		cname.setText(((Map) items.get(position)).get("Company_Name").toString());
		String tmp = ((Map) items.get(position)).get("Company_Add").toString();
		// An empty address shows the placeholder, e.g. "" is displayed as "地址：未知".
		if (tmp.equals("")) {
			tmp = "未知";
		}
		cadd.setText("地址："+tmp);
		tmp = ((Map) items.get(position)).get("Company_Tel").toString();
		// Same fallback for the phone: "" is displayed as "电话：未知".
		if (tmp.equals("")) {
			tmp = "未知";
		}
		ctel.setText("电话："+tmp);
		return v;
	}

}
