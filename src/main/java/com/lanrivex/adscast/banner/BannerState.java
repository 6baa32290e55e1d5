package com.lanrivex.adscast.banner;

/**
 * Phase of an AdContentView. A view with no phase yet only redraws; any phase lets it load.
 */
public enum BannerState {
	/** content was asked for and is drawn on the next load */
	_ADKPHRASE_LOAD,
	/** the popup step ran */
	_ADKPHRASE_ANIMATE,
	/** waiting for the full-size file before the popup */
	_ADKPHRASE_FULLSIZE_LOADING
}
