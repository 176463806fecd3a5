/*
 * Lists one-key call entries built from three parallel resource arrays of names, numbers and
 * icons. onCreate binds the views and loads the arrays before populateList joins them by index
 * into maps, which a SimpleAdapter binds to the row layout. Taps go to CallItemClickListener. The
 * return button closes the screen and the menu entry exits the app.
 */
package cn.briretro.foodsafety;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpertCall extends BaseActivity {

	ListView itemList;
	String[] itemNames;
	int[] itemNumbers;
	public int selectedPosition;
	TypedArray itemImages;
	RadioButton returnButton;

	private void bindViews() {

		itemList = (ListView) findViewById(R.id.itemlist);
		returnButton = (RadioButton) findViewById(R.id.returnback);
	}

	private void loadResources() {
		Resources res = getResources();
		itemNames = res.getStringArray(R.array.onekey_name_list);
		itemNumbers = res.getIntArray(R.array.onekey_number_list);
		itemImages = res.obtainTypedArray(R.array.onekey_image_list);
	}

	private void populateList() {

		List<Map<String, Object>> itemMapList = new ArrayList<Map<String, Object>>();

		// The names array sets the loop bound, so the numbers array needs at least as many entries
		// or indexing throws; an icon entry without a resource id gives 0.
		for (int i = 0; i < itemNames.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", itemImages.getResourceId(i, 0));
			map.put("itemName", itemNames[i]);
			map.put("itemNumber", itemNumbers[i]);
			itemMapList.add(map);
		}
		// Recycled once every icon id has been copied into the maps, so itemImages must not be
		// read after populateList.
		itemImages.recycle();
		// The key and id arrays pair by position: image to callico, name to callname, number to
		// callnumber.
		SimpleAdapter adapter = new SimpleAdapter(this, itemMapList,
				R.layout.onekeylist, new String[] { "itemImage", "itemName",
						"itemNumber" }, new int[] { R.id.callico,
						R.id.callname, R.id.callnumber });

		itemList.setAdapter(adapter);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experthelp);
		this.bindViews();
		this.loadResources();
		this.populateList();
		this.itemList.setOnItemClickListener(new CallItemClickListener(this));
		this.returnButton.setOnClickListener(new ExpertCallCloseListener(
				ExpertCall.this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(0, Menu.FIRST, 1, R.string.exittext);
		item.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case Menu.FIRST:
			// 退出
			this.exitApp();

			break;
		}

		return false;
	}

}
