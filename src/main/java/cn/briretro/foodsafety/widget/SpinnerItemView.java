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

    public SpinnerItemView(Context paramContext) {
        super(paramContext);
        if (!isInEditMode()) {
            LayoutInflater.from(paramContext).inflate(R.layout.inspect_fir_items, this);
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
          result = (String)this.options.get(this.spinner.getFirstVisiblePosition());
          result = String.valueOf(result.charAt(0));
      }catch (Exception e)
      {
          e.printStackTrace();
      }
      return result;
    }

    public void setChecked(boolean paramBoolean) {
        this.checkBox.setChecked(paramBoolean);
    }

    public void setName(String paramString) {
        this.nameView.setText(paramString);
    }

    public void setSpinner(String paramString) {
        if (TextUtils.isEmpty(paramString) != true){
	        this.checkBox.setVisibility(View.GONE);
	        this.spinner.setVisibility(View.VISIBLE);
	        this.options = Arrays.asList(paramString.split("\\|"));
	        ArrayList localArrayList = new ArrayList();
	        if (this.options != null){
		        for (int i = 0; i < this.options.size(); i++){
		          String str = (String)this.options.get(i);
		          localArrayList.add(str.substring(str.indexOf(":") + 1));
		        }
	      }
	      ArrayAdapter localArrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, localArrayList);
	      localArrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_item);
	      this.spinner.setAdapter(localArrayAdapter);
        }
    }

    public void setTitle(String paramString) {
        if (TextUtils.isEmpty(paramString) != true){
        	findViewById(R.id.title_wrap).setVisibility(View.VISIBLE);
        	((TextView)findViewById(R.id.title)).setText(paramString);
        }
    }
}
