package com.lanrivex.adscast.service;

import java.util.ArrayList;

final class ItemList {
	final ArrayList items = new ArrayList();

	/**
	 * The first form whose data package has this id, or null.
	 */
	final Item findItem(String id) {
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.get(i);
			if (id != null && id.equals(item.packageId))
				return item;
		}
		return null;
	}
}
