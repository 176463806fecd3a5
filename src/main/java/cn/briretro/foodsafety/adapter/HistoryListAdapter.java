/*
 * Shows history log rows from a list of Maps, one row per entry. Each row shows the entry's flag,
 * address and time.
 */
package cn.briretro.foodsafety.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briretro.foodsafe.R;

import java.util.List;
import java.util.Map;

public class HistoryListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * Each element must be a Map with non-null History_OPTFLAG, History_Add and History_TIME
	 * values, since toString() is called on each of them.
	 */
	private List items;

	public HistoryListAdapter(Context context, List items) {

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
		// The row id is just the position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = inflater.inflate(R.layout.historylistitem, null);

		TextView title = (TextView) v.findViewById(R.id.logtitle);
		TextView address = (TextView) v.findViewById(R.id.logaddress);
		TextView time = (TextView) v.findViewById(R.id.logtimeime);

		// All three values are copied unchanged; unlike the company list, empty strings get no
		// placeholder.
		title.setText(((Map) items.get(position)).get("History_OPTFLAG")
				.toString());
		address.setText(((Map) items.get(position)).get("History_Add")
				.toString());
		time.setText(((Map) items.get(position)).get("History_TIME").toString());

		return v;

	}

}
