/*
 * Settings screen bound to the setting_log preferences. It shows three check boxes and a button
 * that closes the screen. Stored values are read once into the boxes, then a SyssetCheckedListener
 * on each box, holding this activity and so its shared editor, handles changes.
 */
package cn.briretro.foodsafety;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioButton;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.base.BaseActivity;

public class ExpertSysset extends BaseActivity {
	CheckBox ringingBox,backRunningBox,qrCodeBox;
	RadioButton returnBackButton;
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	private void bindViews(){
		ringingBox =(CheckBox) findViewById(R.id.ringing); 
		backRunningBox =(CheckBox) findViewById(R.id.backrunning); 
		qrCodeBox =(CheckBox) findViewById(R.id.qrcorering);
		returnBackButton =(RadioButton) findViewById(R.id.returnback);
		returnBackButton.setOnClickListener(new SyssetFinishClickListener(this));
	}
	/**
	 * The qrcorering box depends on ringing: with ringing on (default true) it is enabled and
	 * mirrors Beep_Ring (default false); with ringing off it is unchecked and disabled whatever
	 * Beep_Ring holds.
	 */
	private void loadSettings(){
		if(prefs.getBoolean("ringing", true)){
			ringingBox.setChecked(true);
			qrCodeBox.setEnabled(true);
			if(prefs.getBoolean("Beep_Ring",false)){
				qrCodeBox.setChecked(true);
			}else{
				qrCodeBox.setChecked(false);
			}
		}else{
			ringingBox.setChecked(false);
			qrCodeBox.setChecked(false);
			qrCodeBox.setEnabled(false);
		}
		// Background running defaults to true when never saved.
		if(prefs.getBoolean("running", true)){
			backRunningBox.setChecked(true);
		}else{
			backRunningBox.setChecked(false);
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingactivity);
		
		bindViews();
		
		prefs = getSharedPreferences("setting_log", MODE_PRIVATE);
		// One editor is kept for the activity's life so the listeners share it.
		editor = prefs.edit();
		
		// Runs before the change listeners attach, so setting the initial states fires no change
		// callbacks.
		loadSettings();
		
		ringingBox.setOnCheckedChangeListener(new SyssetCheckedListener(this));
		backRunningBox.setOnCheckedChangeListener(new SyssetCheckedListener(this));
		qrCodeBox.setOnCheckedChangeListener(new SyssetCheckedListener(this));
	}

}
