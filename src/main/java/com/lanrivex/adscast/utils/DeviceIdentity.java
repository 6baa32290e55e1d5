package com.lanrivex.adscast.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Date;

public final class DeviceIdentity {
	private String deviceId;
	private String carrierName;
	private String subscriberId;
	private static DeviceIdentity instance = null;
	
	private DeviceIdentity() {
		Context ac = AppHolder.getInstance().getContext();
		// get deviceid
		if (ac != null) {
			TelephonyManager tm = (TelephonyManager) ac.getSystemService(Context.TELEPHONY_SERVICE);  
			String tId = tm.getDeviceId();
			//support emulator
			if ((tId == null || tId.length() == 0) && android.os.Build.MODEL.equalsIgnoreCase("sdk")) {
				tId = "356252017829029";
			}
			
			if (tId == null) {
				this.deviceId = "";				
			} else {
				this.deviceId = new String(tId);
			}
			
			// get subscriberid
			tId = tm.getSubscriberId();
			//support emulator
			if ((tId == null || tId.length() == 0) && android.os.Build.MODEL.equalsIgnoreCase("sdk")) {
				tId = "234308960016241";
			}
			// fall back to the stored value, or generate one
			if (tId == null || tId.length() <= 8) {
				AppSettings s = AppSettings.getInstance();	
				String stored = s.getSubscriberId();
				if (stored != null && stored.length() > 0) {
					tId = stored;
				} else {
					Date now = new Date();
					int ser = (int) Math.round(Math.random() * 1000);
					tId = "android" + now.getTime() + ser;
				}
			}
			if (tId == null) {
				this.subscriberId = "";		
			} else {
				this.subscriberId = new String(tId);
			}
			
			
			// get carriername
			carrierName = "Unknown";
			String cn = tm.getNetworkOperatorName();
			this.carrierName = new String(cn);
		} else {
			deviceId = null;
			subscriberId = null;
		}
	}
	
	public static DeviceIdentity getInstance() {
		if (instance == null) {
			instance = new DeviceIdentity();
		}
		return instance;
	}

	public static int getScreenWidth() {
		Context ac = AppHolder.getInstance().getContext();
		if (ac == null) {
			return 240; //default width
		}
		return ac.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	} 
	public static int getScreenHeight() {
		Context ac = AppHolder.getInstance().getContext();
		if (ac == null) {
			return 320; //default height
		}
		return ac.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
	} 

	public final String getSubscriberId() {
		return this.subscriberId;
	}
	
	public final String getDeviceId() {
		return this.deviceId;
	}
	
	public final String getCarrierName() {
		return this.carrierName;
	}
}
