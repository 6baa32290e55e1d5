package com.lanrivex.adscast.db.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivex.adscast.provider.AdsCastDbHelper;
import com.lanrivex.adscast.utils.AppHolder;

/**
 * A master id is the _id of a form row in myforms; its board and resources point to it.
 */
public final class MasterInfoStore {
	private MasterInfoStore() {
	}

	/**
	 * The key of the form with this master id, or null.
	 */
	public static AdKey findByMasterId(Long masterId) {
		SQLiteDatabase db = AdsCastDbHelper.getInstance(AppHolder.getInstance().getContext()).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT productid, groupid, formid FROM myforms WHERE _id=?", new String[] { String.valueOf(masterId) });
		try {
			if (cursor.moveToFirst())
				return new AdKey(cursor.getLong(0), cursor.getInt(1), cursor.getLong(2));
			return null;
		} finally {
			cursor.close();
		}
	}
}
