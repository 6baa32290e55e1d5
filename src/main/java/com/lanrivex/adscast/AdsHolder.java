/*
 * Wraps one AdSchedule so it can be passed around and read back through getItem.
 */
package com.lanrivex.adscast;

import com.lanrivex.adscast.utils.AdSchedule;

public class AdsHolder {
	private AdsHolder() {

	}

	public AdsHolder(AdSchedule item) {
		this.item = item;
	}

	public AdSchedule item = null;

	public AdSchedule getItem() {
		return item;
	}
}
