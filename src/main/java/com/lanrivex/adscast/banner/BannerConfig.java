/*
 * Holds banner settings in one process-wide instance: product id, size string, colors,
 * transparency, user birthday and gender, and the banner height. AdkBannerView, LogoBanner and
 * others read it without locking.
 */
package com.lanrivex.adscast.banner;

import android.graphics.Color;

import com.lanrivex.adscast.utils.DeviceIdentity;

public class BannerConfig {
	// 产品号
	private long prodId = 8;
	// 广告尺寸
	private String sizeString = "8888888888888888";
	// 广告的背景颜色
	private int backgroundColor = 0xff000000;
	// 广告的字体颜色
	private int textColor = 0xffffffff;
	// 广告背景的透明度
	private int backgroundTransparent = 255;
	// 主调颜色
	private int selectedColor = Color.argb(127, 181, 230, 29);
	// 生日
	private String birthday = null;
	// 性别
	private String gender = null;
	// 广告条高度
	private int refreshInterval = 0;
	
	/**
	 * volatile lets getInstance's double-checked locking publish a fully built instance to other
	 * threads.
	 */
	private static volatile BannerConfig instance = null;
	
	public static BannerConfig getInstance() {
		if(instance == null) {
			synchronized(BannerConfig.class) {
				if(instance == null)
					instance = new BannerConfig();
			}
		}
		
		return instance;
	}
	
	public final long getProdId() {
		return prodId;
	}
	
	public final void setProdId(long prodId) {
		this.prodId = prodId;
	}
	
	public final String getSizeString() {
		// While prodId still has its default value of 8, the fixed default string is returned,
		// whatever setSizeString stored.
		if(this.prodId == 8) {
			return "8888888888888888";
		}
		return sizeString;
	}
	
	public final void setSizeString(String sizeString) {
		this.sizeString = sizeString;
	}
	
	public final int getBackgroundColor() {
		return backgroundColor;
	}
	
	public final void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	public final int getTextColor() {
		return textColor;
	}
	
	public final void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	public final int getBackgroundTransparent() {
		return backgroundTransparent;
	}
	
	public final void setBackgroundTransparent(int backgroundTransparent) {
		this.backgroundTransparent = backgroundTransparent;
	}
	
	public final void setBirthday(String birthday) {
		// null is replaced by a fixed placeholder date, so once this setter has run the field is
		// never null.
		if(birthday == null) this.birthday = "1900-01-01";
		else this.birthday = birthday;
	}
	
	public final String getBirthday() {
		return this.birthday;
	}
	
	/**
	 * true maps to "male" and false to "female"; the field stays null until this is called, and
	 * initViews copies only non-null values.
	 */
	public final void setGender(boolean gender) {
		if(gender) this.gender = "male";
		else this.gender = "female";
	}
	
	public final String getGender() {
		return this.gender;
	}
	
	/**
	 * Static, so it reads the device width directly and ignores any instance state.
	 */
	public static int getScreenWidth() {
		return DeviceIdentity.getInstance().getScreenWidth();
	}
	
	/**
	 * Despite the name, AdkBannerView uses this value as the banner height in pixels; 0 means not
	 * yet computed.
	 */
	public final void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}
	
	public final int getRefreshInterval() {
		return this.refreshInterval;
	}
	
	public final int getSelectedColor() {
		return selectedColor;
	}
	
	public final void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}
	
}
