package com.lanrivex.adscast.utils;

public final class AdRecord {
	public String url;
	public String imageUrl;
	public String clickUrl;
	public String title;
	public String targetUrl;
	public String adId;
	public String adName;
	public int adType;
	public boolean enabled;
	public float minDistance;
	public float maxDistance;
	public String extra;
	public String remark;
	public int status;
	public String phone, sms, fax, email, download, feedback, purchase;
	public boolean background;
	public float latitude, longitude;

	public AdRecord() {
		status = 0;
		url = null;
		imageUrl = null;
		clickUrl = null;
		title = null;
		targetUrl = null;
		adId = null;
		adName = null;
		adType = 0;
		enabled = false;
		minDistance = Float.MAX_VALUE;
		maxDistance = Float.MAX_VALUE;
		// Float.MAX_VALUE marks a location that was not given
		latitude = Float.MAX_VALUE;
		longitude = Float.MAX_VALUE;
		extra = null;
		remark = null;
	}
}
