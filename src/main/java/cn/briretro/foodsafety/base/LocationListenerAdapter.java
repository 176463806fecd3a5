/*
 * Passes each location callback to its BaseLocationActivity, keeping only non-null fixes so the
 * last good fix survives.
 */
package cn.briretro.foodsafety.base;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationListenerAdapter implements BDLocationListener {
	final BaseLocationActivity activity;

	LocationListenerAdapter(BaseLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null)
			activity.location = location;
	}
}
