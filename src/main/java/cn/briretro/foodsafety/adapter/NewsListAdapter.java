/*
 * Shows news rows from a list of Maps, with a title, a time, a report title and a marker icon.
 * Whether the marker is visible depends on the entry's newsflag value.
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

public class NewsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Each element must be a Map with non-null newstitle, newstime, reporttitle and newsflag
	 * values, since toString() is called on each of them.
	 */
	private List items;

	public NewsListAdapter(Context context, List items) {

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
		// The row id is the position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = inflater.inflate(R.layout.newslistitem, null);
		TextView newsTitle = (TextView) v.findViewById(R.id.newsTitle);
		TextView newsTime = (TextView) v.findViewById(R.id.newsTime);
		TextView reportTitle = (TextView) v.findViewById(R.id.reportTitle);
		ImageView newsico = (ImageView) v.findViewById(R.id.newmsgico);

		newsTitle.setText(((Map) items.get(position)).get("newstitle")
				.toString());
		newsTime.setText(((Map) items.get(position)).get("newstime").toString());
		reportTitle.setText(((Map) items.get(position)).get("reporttitle")
				.toString());

		// A newsflag of "1" hides the icon while keeping its space (INVISIBLE); any other value,
		// e.g. "0", shows it.
		if(((Map) items.get(position)).get("newsflag")
				.toString().equals("1")){
			newsico.setVisibility(View.INVISIBLE);
		}else{
			newsico.setVisibility(View.VISIBLE);
		}

		return v;
	}

}
