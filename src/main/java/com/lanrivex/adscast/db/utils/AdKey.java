package com.lanrivex.adscast.db.utils;

/**
 * Identifies a stored form: product, group and form id.
 */
public final class AdKey {
	public final long productId;
	public final int groupId;
	public final long formId;

	public AdKey(long productId, int groupId, long formId) {
		this.productId = productId;
		this.groupId = groupId;
		this.formId = formId;
	}
}
