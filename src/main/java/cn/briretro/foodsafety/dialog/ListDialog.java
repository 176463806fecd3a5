/*
 * Wraps an AlertDialog in a custom layout with a title, a list with empty-state text, a progress
 * area and a row of buttons. The constructor shows the dialog at once. Callers then set the title,
 * adapter and item listener and add buttons. They switch to showProgress while loading and to
 * showContent once data is ready.
 */
package cn.briretro.foodsafety.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.briretro.foodsafe.R;

@SuppressLint("InflateParams")
@TargetApi(8)
public class ListDialog {

    Context context;
    AlertDialog dialog;
    TextView titleView;
    LinearLayout progressView;
    ListView listView;
    LinearLayout buttonLayout;
    BaseAdapter adapter;

    public ListDialog(Context context) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown; setting the window content afterwards keeps the custom layout.
        this.dialog.show();
        Window window = this.dialog.getWindow();
        window.setContentView(R.layout.list_alert_dialog);
        titleView = (TextView) window.findViewById(R.id.name);
        listView = (ListView) window.findViewById(R.id.message);
        buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
        progressView = (LinearLayout) window.findViewById(R.id.progress);
        TextView emptyText = (TextView)window.findViewById(R.id.emptyview);
        // The list shows the emptyview text instead whenever the adapter has no items.
        listView.setEmptyView(emptyText);
    }

    public void showContent(){
    	progressView.setVisibility(View.GONE);
    	listView.setVisibility(View.VISIBLE);
    	// The adapter is refreshed only if setAdapter was called; otherwise only the visibility
    	// switch happens.
    	if(null != adapter){
    		adapter.notifyDataSetChanged();
    	}
    }
    
    public void setTitle(int id) {
        titleView.setText(id);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

	public void setAdapter(BaseAdapter adapter) {
    	this.adapter = adapter;
        listView.setAdapter(this.adapter);
    }

    public void addButton(String title,android.view.View.OnClickListener listener){
    	// The button is inflated with no parent, so its layout params are set here. Weight 1
    	// splits the row's width evenly among all added buttons, with a 15-pixel margin on each
    	// side.
    	Button button = (Button)LayoutInflater.from(context).inflate(R.layout.alert_button, null);
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	lp.weight = 1;
    	lp.setMargins(15, 15, 15, 15);
    	button.setLayoutParams(lp);
    	button.setText(title);
    	button.setOnClickListener(listener);
    	buttonLayout.addView(button);
    }
    
    public void showProgress(){
    	// This does not hide the list; only showContent hides the progress area again.
    	progressView.setVisibility(View.VISIBLE);
    }
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
