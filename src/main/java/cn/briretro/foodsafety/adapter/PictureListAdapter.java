/*
 * Shows a list of picture thumbnails, each with a delete button. The data, context and source
 * fields are package-visible. This lets the click listeners read entries, remove them, start the
 * viewer and dismiss the source dialog.
 */
package cn.briretro.foodsafety.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.dialog.PictureSource;

import java.util.List;
import java.util.Map;

public class PictureListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Shared with ConfirmDeleteListener, which removes entries from it, and
	 * PictureItemClickListener, which reads TYPE and PATH from it.
	 */
	List data;
	Context context;
	/**
	 * Dismissed by ConfirmDeleteListener once the last entry is removed.
	 */
	PictureSource source;

	public PictureListAdapter(Context context, List data, PictureSource source) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.source = source;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.uploadlist, null);
		final ImageView image = (ImageView) v.findViewById(R.id.listimage);

		// ICON may hold either a Bitmap or a drawable resource id; each try handles one form, and
		// the other form's exception is only printed.
		try {
			image.setImageBitmap(((Bitmap) ((Map) data.get(position))
					.get("ICON")));
		} catch (Exception error) {
			error.printStackTrace();
		}
		// For an id like 2130837504 the parse succeeds; for a Bitmap, toString() does not parse,
		// so this step is skipped.
		try {
			image.setImageResource(Integer.parseInt(((Map) data
					.get(position)).get("ICON").toString()));
		} catch (Exception error1) {
			error1.printStackTrace();
		}
		// Each listener captures the row's position at bind time.
		image.setOnClickListener(new PictureItemClickListener(this,position));
		
		v.findViewById(R.id.listbutton).setOnClickListener(
				new DeleteItemClickListener(this,position));

		return v;

	}
	
}
