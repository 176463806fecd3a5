/*
 * Form row with a title and either one text field or a cascade of up to four spinners. configure
 * sets the type and adjusts the views, and the other methods check that type: the content getter
 * and setter act only for text, number and disabled rows, and the spinner setters act only for
 * spinner rows. The caller fills the cascade one level at a time with setSpinnerItems and attaches
 * selection listeners to each level.
 */
package cn.briretro.foodsafety.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.briretro.foodsafe.R;

import java.util.ArrayList;

public class InputItemView extends RelativeLayout {
    /**
     * Type codes passed to configure and compared in every type check below.
     */
    public static int TYPE_TEXT = 1;
    public static int TYPE_NUMBER = 2;
    public static int TYPE_SPINNER = 3;
    public static int TYPE_DISABLED = 255;
    
    private Context context;
    private EditText contentView;
    private Spinner firstSpinner;
    private Spinner fourthSpinner;
    private LinearLayout spinnerGroup;
    private Spinner secondSpinner;
    private Spinner thirdSpinner;
    private TextView titleView;
    /**
     * Starts as text. setType changes only this value, while configure also changes the views.
     */
    private int type = 1;
    
    public InputItemView(Context context) {
        super(context);
        this.context = context;
        ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inspect_edittext, this);
        this.titleView = ((TextView)findViewById(R.id.name));
        this.contentView = ((EditText)findViewById(R.id.content));
        this.spinnerGroup = ((LinearLayout)findViewById(R.id.Spinner));
        this.firstSpinner = ((Spinner)findViewById(R.id.firstSpinner));
        this.secondSpinner = ((Spinner)findViewById(R.id.secondSpinner));
        this.thirdSpinner = ((Spinner)findViewById(R.id.thirdSpinner));
        this.fourthSpinner = ((Spinner)findViewById(R.id.fourthSpinner));
    }
    
    private void bindSpinner(Spinner spinner,
    		ArrayList<String> items) {
        ArrayAdapter adapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinner.setAdapter(adapter);
    }
    
    /**
     * maxLength applies only to text and number rows, and a code outside the four types is stored
     * without any view changes. Spinner rows hide the textwrap container and show the spinner
     * group.
     */
    public void configure(int type, int maxLength) {
        this.type = type;
        if (type == TYPE_TEXT) {
            this.contentView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        } else if (type == TYPE_SPINNER) {
            findViewById(R.id.textwrap).setVisibility(View.GONE);
            this.spinnerGroup.setVisibility(View.VISIBLE);
        } else if (type == TYPE_NUMBER) {
            this.contentView.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.contentView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
            this.spinnerGroup.setVisibility(View.GONE);
        } else if (type == TYPE_DISABLED) {
            // Disabled rows still show and return their text but cannot be focused or edited.
            this.contentView.setFocusable(false);
            this.contentView.setEnabled(false);
            this.spinnerGroup.setVisibility(View.GONE);
        }
    }
    
    /**
     * Levels 0 to 3 map to the first to fourth spinner, and other levels do nothing. A non-empty
     * list shows that level's spinner, while an empty list hides it and the levels below, so
     * picking an option that has no children collapses the rest of the cascade.
     */
    public void setSpinnerItems(ArrayList<String> items, int level) {
        if (this.type == TYPE_SPINNER) {
            switch (level) {
              default:
                return;
              case 0:
                bindSpinner(this.firstSpinner, items);
                return;
              case 1:
                // With no second-level items, the second, third and fourth spinners are hidden and
                // the third is bound to the same empty list, which clears options left from an
                // earlier choice; the second is still bound below.
                if (items.isEmpty() != true) { 	//判断是否有下级选项
	            	this.secondSpinner.setVisibility(View.VISIBLE);
	            } else {									// 没有
	            	this.fourthSpinner.setVisibility(View.GONE);
	            	this.thirdSpinner.setVisibility(View.GONE);//将二、三、四级菜单隐藏,且三级绑定为空
	            	this.secondSpinner.setVisibility(View.GONE);
	            	bindSpinner(this.thirdSpinner, items);
	            }
                bindSpinner(this.secondSpinner, items);
                return;
              case 2:
                if (items.isEmpty() != true)
                {
                  this.thirdSpinner.setVisibility(View.VISIBLE);
                }
                else
                {
                  this.fourthSpinner.setVisibility(View.GONE);
                  this.thirdSpinner.setVisibility(View.GONE);
                }
                bindSpinner(this.thirdSpinner, items);
                return;
              // Case 3 has no body or return, so it leaves the switch and runs the fourth-level
              // code below. Default is listed first but only catches levels other than 0 to 3.
              case 3:
              }
            if (items.isEmpty() != true){
            	this.fourthSpinner.setVisibility(View.VISIBLE);
            } else{
            	this.fourthSpinner.setVisibility(View.GONE);
            }
            bindSpinner(this.fourthSpinner, items);
        }
    }
    
    public void setSpinnerSelection(int position, int level) {
        if (this.type == TYPE_SPINNER)
            switch (level) {
	            case 0:
	              this.firstSpinner.setSelection(position);
	              return;
	            case 1:
	              this.secondSpinner.setSelection(position);
	              return;
	            // There is no return here, so level 2 falls through and the same position is also
	            // set on the fourth spinner.
	            case 2:
	              this.thirdSpinner.setSelection(position);
	              // 继续向下，同时设置第四级
	            case 3:
	              this.fourthSpinner.setSelection(position);
            }
    }
    
    /**
     * Spinner rows always get an empty string here.
     */
    public String getContent() {
    	String content="";
        if (this.type == TYPE_TEXT || this.type == TYPE_NUMBER || this.type == TYPE_DISABLED)
        	content = this.contentView.getText().toString();
        return content;
    }
    
    public String getTitle() {
        return this.titleView.getText().toString();
    }
    
	public int getType() {
		return type;
	}
    
    public boolean performClick() {
        return super.performClick();
    }
    
    public void setContent(CharSequence text) {
        if (this.type == TYPE_TEXT || this.type == TYPE_NUMBER || this.type == TYPE_DISABLED) {
            // Empty text only swaps the field's background and leaves any current text in place.
            if (TextUtils.isEmpty(text)) {
                this.contentView.setBackgroundResource(R.anim.inspect_edittext);
                return;
            }
            this.contentView.setText(text);
        }
    }
    
    public void setImeOptions(int options) {
        this.contentView.setImeOptions(options);
    }
    
    public void setOnFirstSpinnerListener(AdapterView.OnItemSelectedListener listener) {
        this.firstSpinner.setOnItemSelectedListener(listener);
    }
    
    public void setOnFourthSpinnerListener(AdapterView.OnItemSelectedListener listener) {
    	this.fourthSpinner.setOnItemSelectedListener(listener);
    }
    
    /**
     * This method and setOnTouchListener override View's setters, so key and touch listeners go to
     * the inner text field and not to the row itself.
     */
    public void setOnKeyListener(View.OnKeyListener listener) {
        this.contentView.setOnKeyListener(listener);
    }
    
    public void setOnSecondSpinnerListener(AdapterView.OnItemSelectedListener listener) {
    	this.secondSpinner.setOnItemSelectedListener(listener);
    }
    
    public void setOnThirdSpinnerListener(AdapterView.OnItemSelectedListener listener) {
    	this.thirdSpinner.setOnItemSelectedListener(listener);
    }
    
    public void setOnTouchListener(View.OnTouchListener listener) {
        this.contentView.setOnTouchListener(listener);
    }
    
    public void setTitle(CharSequence text) {
        this.titleView.setText(text);
    }
    
	public void setType(int type) {
		this.type = type;
	}
}
