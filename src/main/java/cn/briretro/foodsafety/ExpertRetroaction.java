/*
 * Shows the retroactionactivity layout and adds nothing else to BaseActivity.
 */
package cn.briretro.foodsafety;

import android.os.Bundle;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.base.BaseActivity;

public class ExpertRetroaction extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retroactionactivity);
	}
}
