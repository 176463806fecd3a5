/*
 * Holds activities in one static stack: BaseActivity pushes each on create and removes it on
 * destroy, so top() gives the newest and finishAll() closes all of them at once.
 */
package cn.briretro.foodsafety.base;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
	private static Stack<Activity> activities = new Stack<Activity>();
	private static ActivityStack instance;

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void push(Activity activity) {
		activities.push(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	public Activity top() {
		// Throws NoSuchElementException when the stack is empty.
		return activities.lastElement();
	}

	public void finishAll() {
		for (Activity activity : activities) {
			if (null != activity) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
