/*
 * Callback for a banner view, with one method for a received ad and one for a failed ad.
 */
package com.lanrivex.adscast.banner;

public interface AdkListener {
	abstract void onReceiveAd(AdkBannerView view);
	abstract void onFailedAd(AdkBannerView view);
}
