package com.lanrivex.adscast.utils;

public final class AdRecord {
	public String url;
	public String imageUrl;
	public String clickUrl;
	public String title;
	public String targetUrl;
	public String adId;
	public String adName;
	public String adType;
	public boolean enabled;
	public float minDistance;
	public float maxDistance;
	public String extra;
	public String remark;
	public int status;

	public AdRecord() {
		status = 0;
		url = null;
		imageUrl = null;
		clickUrl = null;
		title = null;
		targetUrl = null;
		adId = null;
		adName = null;
		adType = null;
		enabled = false;
		minDistance = Float.MAX_VALUE;
		maxDistance = Float.MAX_VALUE;
		extra = null;
		remark = null;
	}
}
