/*
 * Reads the newest known location from the enabled providers, taking the first provider with a
 * fix. It stores latitude and longitude as strings through PerfHelper, then calls gpslocateend
 * whether or not a location was found.
 */
package com.tellevan.baseui;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.utils.PerfHelper;

/**
 * 启动页基类：读取最近一次定位，保存为 p_location_la / p_location_long 后调用 gpslocateend
 */
public abstract class BaseInitAcitvity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Location location = getLastLocation();
		if (location != null) {
			PerfHelper.setInfo("p_location_la", String.valueOf(location.getLatitude()));
			PerfHelper.setInfo("p_location_long", String.valueOf(location.getLongitude()));
		}
		gpslocateend();
	}

	private Location getLastLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Providers are tried in the order returned; the first non-null fix wins.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			}
		} catch (SecurityException e) {
			// 没有定位权限时不保存位置
		}
		return null;
	}

	/** 定位结束 */
	public abstract void gpslocateend();

	/** 进入下一个页面 */
	public abstract void begin_StartActivity();
}
