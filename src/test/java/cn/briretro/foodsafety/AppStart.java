/*
 * Builds the ExpertStarting launcher, then each activity started after it from the started intent,
 * printing every screen. Only the login screen is passed through; any other screen ends the walk
 * once printed.
 */
package cn.briretro.foodsafety;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not part of the test run): opens the launcher under Robolectric against the
 * stand-in server, follows each started screen and prints its visible texts; with -Dlogin.user and
 * -Dlogin.password it logs in on the login screen and goes on to the main screen.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestSupport.setUp();
		String user = System.getProperty("login.user"), password = System.getProperty("login.password");
		Activity activity = Robolectric.buildActivity(ExpertStarting.class).setup().get();
		print(activity);
		for (int step = 0; step < 3; step++) {
			Intent next = null;
			// Each hop polls up to 100 times, sleeping 50 ms and running looper tasks due in the
			// next 500 ms, so about five seconds of real time before giving up.
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
				next = shadowOf(activity).getNextStartedActivity();
			}
			// No start, or an intent without a component, ends the walk without failing.
			if (next == null || next.getComponent() == null) {
				return;
			}
			// The class is loaded by its name and built with the started intent, so its extras
			// reach it.
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			print(activity);
			// On the login screen with no user set nothing is typed, and the next round waits for
			// a start that may not come.
			if (activity instanceof ExpertLogin && user != null) {
				((EditText) activity.findViewById(cn.briretro.foodsafe.R.id.loginname)).setText(user);
				((EditText) activity.findViewById(cn.briretro.foodsafe.R.id.loginpsd)).setText(password);
				activity.findViewById(cn.briretro.foodsafe.R.id.login).performClick();
			} else if (!(activity instanceof ExpertLogin)) {
				return;
			}
		}
	}

	private static void print(Activity activity) {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		System.out.println("== " + activity.getClass().getSimpleName());
		texts(activity.getWindow().getDecorView());
		// The latest dialog can belong to an earlier screen; it is printed only while it is
		// showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog");
			texts(dialog.getWindow().getDecorView());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void texts(View view) {
		// isShown is false when the view or any ancestor is hidden, so a hidden subtree prints
		// nothing; otherwise the walk is depth-first, parent before children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
