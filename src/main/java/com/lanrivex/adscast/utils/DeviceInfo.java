package com.lanrivex.adscast.utils;

public final class DeviceInfo {
	public final static String manufacturer = android.os.Build.MANUFACTURER;
	public final static String deviceDescriptor = android.os.Build.MODEL	+ "," + android.os.Build.VERSION.SDK + "," + android.os.Build.VERSION.RELEASE;
}
