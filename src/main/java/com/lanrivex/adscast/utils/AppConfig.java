package com.lanrivex.adscast.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppConfig {
	public static AppConfig getInstance() {
		if (instance == null)
			instance = new AppConfig();
		return instance;
	}
	private static AppConfig instance = null;	 
	private AppConfig() {}
   
	public static long getProductId() {
		Context ac = AppHolder.getInstance().getContext();
		SharedPreferences sp = ac.getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE);
		return sp.getLong(PRODUCT_ID, 1);
	}
	
	public static String getServerPortal() {
		Context ac=AppHolder.getInstance().getContext();
		SharedPreferences sp = ac.getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(SERVER_PORTAL, "http://test.portal.example");
	}

	public static String getSettingsName() {
		Context ac=AppHolder.getInstance().getContext();
		SharedPreferences sp = ac.getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(SETTINGS_NAME, "MySetting.data");
	}
	
	public static String getProfileName() {
		Context ac=AppHolder.getInstance().getContext();
		SharedPreferences sp = ac.getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(PROFILE_NAME, "MyProfile.data");
	}
	
	public static String getServerUrlActive() {
		Context ac=AppHolder.getInstance().getContext();
		SharedPreferences sp = ac.getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(SERVER_URL_ACTIVE, "/adservice1/active");
	}
	
	public static String getServerUrlNope() {
		Context ac=AppHolder.getInstance().getContext();
		SharedPreferences sp = ac.getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(SERVER_URL_NOPE, DEFAULT_FRAME_USER_REGISTER);
	}

	public static String getServerUrlGetform() {
		Context ac=AppHolder.getInstance().getContext();
		SharedPreferences sp = ac.getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(SERVER_URL_GETFORM, "/adservice1/getform");
	}

	private static final String SERVER_PORTAL = "serverPortal";
	private static final String PRODUCT_ID = "productId";
	private static final String SP_FILENAME = "Config";
	private static final String SERVER_URL_ACTIVE = "serverurlActive";
	private static final String SERVER_URL_NOPE= "serverurlNope";
	private static final String PROFILE_NAME = "profileName";
	private static final String SETTINGS_NAME = "settingsName";
	private static final String SERVER_URL_GETFORM = "serverurlGetform";
	
	private final static String DEFAULT_FRAME_USER_REGISTER = "/adservice1/nope";
}
