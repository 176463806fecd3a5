/*
 * Backs an expandable list of sign items, one group per Map in items, and each group has exactly
 * one child. The group row shows a shortened title, a time, a company name and a status mark. The
 * child row shows the full text, with agree and ignore buttons that forward to the listener set
 * through setListener. signflag and stateflag decide the mark and whether the buttons show. An
 * empty or failed signtext shows a progress bar instead of the text.
 */
package cn.briretro.foodsafety.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.briretro.foodsafe.R;

import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams") 
public class SignListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * May be null; the click listeners check for that before calling it.
	 */
	SignActionListener listener;

	public void setListener(SignActionListener listener) {
		this.listener = listener;
	}


	private LayoutInflater inflater;

	/**
	 * Each element must be a Map with non-null signtitle, signtime, signedcom, signflag, stateflag
	 * and signtext values, since toString() is called on each of them.
	 */
	private List items;

	public SignListAdapter(Context context, List items) {

		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * * 指定位置相应的组视图 * *
	 * 
	 * @param groupPosition
	 *            组位置 * @param isExpanded 该组是展开状态还是伸缩状态 * @param convertView
	 *            重用已有的视图对象 * @param parent 返回的视图对象始终是这个组的父对象。 * @return
	 *         返回对应于一个组的视图对象
	 */

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.signlistitem, null);

		TextView title = (TextView) v.findViewById(R.id.signtitle);
		TextView time = (TextView) v.findViewById(R.id.signtime);
		TextView company = (TextView) v.findViewById(R.id.signcompany);
		ImageView checked = (ImageView) v.findViewById(R.id.signmark);

		// Titles longer than 10 characters are cut to 10 and followed by "...".
		title.setText(truncateText(((Map) items.get(groupPosition)).get(
				"signtitle").toString(), 10));
		time.setText(((Map) items.get(groupPosition)).get("signtime")
				.toString());
		company.setText(((Map) items.get(groupPosition)).get("signedcom")
				.toString());

		// signflag "0" with stateflag "1" shows the mark with the layout's own image; otherwise
		// stateflag "2" shows the closed image, and any other state hides the mark.
		if (((Map) items.get(groupPosition)).get("signflag").toString()
				.equals("0")
				&& ((Map) items.get(groupPosition)).get("stateflag").toString()
						.equals("1")) {
			checked.setVisibility(View.VISIBLE);
		} else {
			if (((Map) items.get(groupPosition)).get("stateflag").toString()
					.equals("2")) {
				checked.setImageResource(R.drawable.closedsign);
				checked.setVisibility(View.VISIBLE);
			} else {
				checked.setVisibility(View.INVISIBLE);
			}
		}

		return v;
	}

	/**
	 * Each group has exactly one child, which holds the detail text and the buttons.
	 */
	public int getChildrenCount(int groupPosition) {

		return 1;
	}

	/**
	 * Returns no data object; views are built straight from items.
	 */
	public Object getGroup(int groupPosition) {

		return null;
	}

	/**
	 * * 返回实例的数量 * * @return
	 */

	public int getGroupCount() {
		return items.size();

	}

	/**
	 * * 返回组的ID * * @param groupPosition * @return
	 */

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * * 是否拥有独立的IDS * * @return
	 */

	public boolean hasStableIds() {
		// Ids are positions, so they are not stable.
		return false;
	}

	/**
	 * * 指定位置相应的子视图 * * @param groupPosition 组位置 * @param childPosition
	 * 孩子的位置 * @param isLastChild 孩子是否是最后一个 * @param convertView 重用已有的视图(View)对象
	 * * @param parent * @return 返回指定相应的子视图 *
	 */
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// The child repeats the group's title but shows it in full.
		View v = inflater.inflate(R.layout.signchilditem, null);

		TextView text = (TextView) v.findViewById(R.id.signdetail);
		TextView title = (TextView) v.findViewById(R.id.signtitle);
		ProgressBar load = (ProgressBar) v.findViewById(R.id.loaddetail);
		LinearLayout button = (LinearLayout) v.findViewById(R.id.signedbtn);
		LinearLayout textLayout = (LinearLayout) v.findViewById(R.id.textlayout);

		text.setText(((Map) items.get(groupPosition)).get("signtext")
				.toString());
		title.setText(((Map) items.get(groupPosition)).get("signtitle")
				.toString());
		RadioButton btnsigned = (RadioButton) v.findViewById(R.id.btnsigned);
		RadioButton btnignore = (RadioButton) v.findViewById(R.id.btnignore);
		// Agree and ignore buttons appear under the same condition as the group's default mark:
		// signflag "0" and stateflag "1".
		if (((Map) items.get(groupPosition)).get("signflag").toString()
				.equals("0")
				&& ((Map) items.get(groupPosition)).get("stateflag").toString()
						.equals("1")) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}

		// An empty signtext or the failure text "内容加载失败！" keeps the progress bar showing and hides
		// the text block.
		if (!((Map) items.get(groupPosition)).get("signtext").toString()
				.equals("")
				&& !((Map) items.get(groupPosition)).get("signtext").toString()
						.equals("内容加载失败！")) {
			load.setVisibility(View.GONE);
			textLayout.setVisibility(View.VISIBLE);
		} else {
			load.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.GONE);
		}
		// Both listeners get the group position; childPosition is not passed on, since there is
		// only one child.
		btnsigned.setOnClickListener(new SignAgreeClickListener(this,groupPosition));
		
		btnignore.setOnClickListener(new SignIgnoreClickListener(this,groupPosition));

		return v;
	}

	public Object getChild(int groupPosition, int childPosition) {

		return null;
	}

	/**
	 * * 返回子ID * * @param groupPostion 组位置（返回子元素的组） * @param childPosition
	 * 子元素位置 * @return 返回指定子元素的ID *
	 */

	public long getChildId(int groupPostion, int childPosition) {
		// The only child is at 0, so each child id is 0.
		return childPosition;
	}

	public boolean isChildSelectable(int arg0, int arg1) {

		// Children can't be selected, but the buttons inside them still take clicks.
		return false;

	}

	/**
	 * Example with maxLength 10: a 12-character title becomes its first 10 characters plus "..."
	 * (13 in total), while a title of 10 or fewer is returned unchanged.
	 */
	private String truncateText(String text, int maxLength) {
		if (text.length() > maxLength)
			text = text.substring(0, maxLength) + "...";
		return text;
	}

}
