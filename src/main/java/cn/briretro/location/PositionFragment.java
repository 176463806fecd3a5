/*
 * Shows the device's position: creating the view sets up a location client that asks for
 * addresses, registers this fragment as its listener and starts it; each reported location
 * rewrites the latitude, longitude and address labels, and destroying the view stops the client.
 */
package cn.briretro.location;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briretro.foodsafe.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

// 我的位置：显示定位服务给出的当前纬度、经度和地址
public class PositionFragment extends Fragment implements BDLocationListener {

	private LocationClient locationClient;
	private TextView latitudeText;
	private TextView longitudeText;
	private TextView addressText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myposition, container, false);
		latitudeText = (TextView) view.findViewById(R.id.latitude);
		longitudeText = (TextView) view.findViewById(R.id.longitude);
		addressText = (TextView) view.findViewById(R.id.address);
		locationClient = new LocationClient(getActivity().getApplicationContext());
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		// bd09ll sets the coordinate system of the reported latitude and longitude;
		// setIsNeedAddress asks for the address that getAddrStr returns.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
		return view;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		latitudeText.setText("纬度：" + location.getLatitude());
		longitudeText.setText("经度：" + location.getLongitude());
		// A null address string prints as the text null after the prefix.
		addressText.setText("地址：" + location.getAddrStr());
	}

	@Override
	public void onDestroyView() {
		locationClient.stop();
		super.onDestroyView();
	}
}
