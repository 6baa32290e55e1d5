package com.lanrivex.adscast.db;

import android.database.DatabaseUtils;

import com.lanrivex.adscast.provider.AdsCastDbHelper;
import com.lanrivex.adscast.utils.AppHolder;

/**
 * Products registered in myadkregistry, read and written through AdRegistry.
 */
public class AdCacheDao {

	public static boolean exists(long productId) {
		return DatabaseUtils.queryNumEntries(AdsCastDbHelper.getInstance(AppHolder.getInstance().getContext()).getReadableDatabase(),
				"myadkregistry", "productid=?", new String[] { String.valueOf(productId) }) > 0;
	}

	/**
	 * The stored registry of the product, or null.
	 */
	public AdRegistry getRegistry(long productId) {
		AdRegistry registry = new AdRegistry(this);
		return registry.load(productId) ? registry : null;
	}

	public AdRegistry addRegistry(long productId, String sizeList) {
		AdRegistry registry = new AdRegistry(this, productId, sizeList);
		registry.save();
		return registry;
	}
}
