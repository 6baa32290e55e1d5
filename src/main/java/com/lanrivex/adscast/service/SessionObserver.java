package com.lanrivex.adscast.service;

import com.lanrivex.adscast.utils.AdSettings;
import com.lanrivex.adscast.utils.AppSettings;
import com.lanrivex.adscast.utils.PolicyMode;

/**
 * Session-wide answers read from the stored settings.
 */
public final class SessionObserver {
	private SessionObserver() {
	}

	/**
	 * Page mode 1 of AppSettings is the full-size policy; any other value is the banner policy.
	 */
	public static PolicyMode getPolicyMode(long productId) {
		return AppSettings.getInstance().getPageMode() == 1 ? PolicyMode._POLICYMODE_FULLSIZE : PolicyMode._POLICYMODE_BANNER;
	}

	/**
	 * How many forms one request may ask for: the size of the ad cache.
	 */
	public static int getMaxLimit() {
		return AdSettings.getInstance().getMaxCacheSize();
	}
}
