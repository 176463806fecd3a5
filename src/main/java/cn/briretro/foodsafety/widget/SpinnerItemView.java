/*
 * Form row that shows a name with either a checkbox or, once setSpinner gets option text, a
 * spinner of options. Options arrive as a |-separated list of key:label entries; the spinner shows
 * the labels, and getSpinnerResult returns the first character of a raw entry.
 */
package cn.briretro.foodsafety.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.briretro.foodsafe.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpinnerItemView extends LinearLayout {
    private CheckBox checkBox;
    private TextView nameView;
    private List options;
    private Spinner spinner;

    public SpinnerItemView(Context context) {
        super(context);
        // In a layout editor nothing is inflated, so every view field stays null.
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.inspect_fir_items, this);
            this.checkBox = ((CheckBox)findViewById(R.id.check_box));
            this.spinner = ((Spinner)findViewById(R.id.spinner));
            this.nameView = ((TextView)findViewById(R.id.name));
        }
    }

    public boolean isChecked() {
        return this.checkBox.isChecked();
    }

    public String getSpinnerResult()
    {
       String result = "";
      try{
          // Reads the raw entry at the spinner's first visible position and keeps its first
          // character, so entry A:Good gives A. With no options set, or an empty entry, the
          // exception is caught and an empty string is returned.
          result = (String)this.options.get(this.spinner.getFirstVisiblePosition());
          result = String.valueOf(result.charAt(0));
      }catch (Exception e)
      {
          e.printStackTrace();
      }
      return result;
    }

    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
    }

    public void setName(String name) {
        this.nameView.setText(name);
    }

    public void setSpinner(String optionText) {
        if (TextUtils.isEmpty(optionText) != true){
	        this.checkBox.setVisibility(View.GONE);
	        this.spinner.setVisibility(View.VISIBLE);
	        this.options = Arrays.asList(optionText.split("\\|"));
	        ArrayList optionNames = new ArrayList();
	        if (this.options != null){
		        for (int i = 0; i < this.options.size(); i++){
		          String str = (String)this.options.get(i);
		          // An entry with no colon gives indexOf -1, so the whole entry is shown; A:Good
		          // shows Good.
		          optionNames.add(str.substring(str.indexOf(":") + 1));
		        }
	      }
	      ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, optionNames);
	      adapter.setDropDownViewResource(android.R.layout.select_dialog_item);
	      this.spinner.setAdapter(adapter);
        }
    }

    public void setTitle(String title) {
        // An empty title leaves title_wrap with the visibility set in the layout.
        if (TextUtils.isEmpty(title) != true){
        	findViewById(R.id.title_wrap).setVisibility(View.VISIBLE);
        	((TextView)findViewById(R.id.title)).setText(title);
        }
    }
}
