/*
 * Keeps the login checkboxes consistent, since auto-login implies remembering the password:
 * ticking auto-login ticks remember, and unticking remember unticks auto-login.
 */
package cn.briretro.foodsafety;

import android.widget.CompoundButton;

import cn.briretro.foodsafe.R;

class ExpertLoginCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ExpertLogin login;

	ExpertLoginCheckedListener(ExpertLogin login) {
		this.login = login;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When setChecked on the other box fires this listener again, that second call finds the
		// states already consistent and changes nothing.
		switch (buttonView.getId()) {
		case R.id.psdremember:
			if (!login.psdRemember.isChecked()) {
				login.autoLogin.setChecked(false);
			}
			break;
		case R.id.autologin:
			if (login.autoLogin.isChecked()) {
				login.psdRemember.setChecked(true);
			}
			break;
		default:
			break;
		}
	}
}
