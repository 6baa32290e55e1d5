package com.lanrivex.adscast.model.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * The ad a popup shows, as AdRecordManager.createRecord builds it from a stored form; passed as the
 * "vo" extra.
 */
public final class AdStatisticsVo implements Serializable {
	private static final long serialVersionUID = 1L;

	public long productId;
	public long formId;
	public int groupId;
	public String priorityLabel;
	public long triggerType;
	public Date statusDate, downloadDate, startDate, endDate;
	public int timesLimit, dailyLimit;
	public String imageUrl, clickUrl;
	public float minDistance, maxDistance;
	public String adName, localPath, remark, extra;
	public int adType;
	public int totalTimesExperienced, todayTimesExperienced;
	/** the full-size file and its ResourceItem.getFileType code */
	public String filePath;
	public int fileType;
	public boolean fullSize;
	public boolean saveEnabled;
	/** the actions; null (or Float.MAX_VALUE for the location) when the ad has none */
	public String phone, sms, web, buy, feedback, download;
	public float latitude = Float.MAX_VALUE, longitude = Float.MAX_VALUE;
}
