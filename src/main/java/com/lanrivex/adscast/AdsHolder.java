package com.lanrivex.adscast;

import com.lanrivex.adscast.utils.AdSchedule;

public class AdsHolder {
	private AdsHolder() {

	}

	public AdsHolder(AdSchedule iv) {
		this.item = iv;
	}

	public AdSchedule item = null;

	public AdSchedule getItem() {
		return item;
	}
}
