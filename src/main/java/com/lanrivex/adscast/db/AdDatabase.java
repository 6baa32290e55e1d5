package com.lanrivex.adscast.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.lanrivex.adscast.db.utils.AdKey;
import com.lanrivex.adscast.notify.FileHelper;
import com.lanrivex.adscast.provider.AdsCastDbHelper;
import com.lanrivex.adscast.service.ParseUtils;
import com.lanrivex.adscast.service.SessionObserver;
import com.lanrivex.adscast.utils.AdDisplayState;
import com.lanrivex.adscast.utils.AdRecord;
import com.lanrivex.adscast.utils.AdSchedule;
import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.PolicyMode;
import com.lanrivex.adscast.utils.ResourceGroup;
import com.lanrivex.adscast.utils.ResourceItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The stored ads: a form (myforms row, an AdSchedule) whose _id is the master id of its board
 * (myboards, the AdRecord contact data), its resources (myresources) and its trigger and time
 * rows; plus traces (mytraces) and upgrade notes (myupgrade).
 */
public final class AdDatabase {
	private static final String KEY_WHERE = "productid=? AND groupid=? AND formid=?";
	private static final String GROUP_WHERE = "productid=? AND groupid=?";

	private AdDatabase() {
	}

	private static SQLiteDatabase db() {
		return AdsCastDbHelper.getInstance(AppHolder.getInstance().getContext()).getWritableDatabase();
	}

	private static String[] args(Object... values) {
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = String.valueOf(values[i]);
		return result;
	}

	private static String[] keyArgs(AdKey key) {
		return args(key.productId, key.groupId, key.formId);
	}

	private static long[] formIds(String where, String[] whereArgs) {
		Cursor cursor = db().query("myforms", new String[] { "_id" }, where, whereArgs, null, null, "_id");
		try {
			long[] ids = new long[cursor.getCount()];
			for (int i = 0; cursor.moveToNext(); i++)
				ids[i] = cursor.getLong(0);
			return ids;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Deletes forms with their resources (rows and downloaded files), board, triggers and times.
	 */
	private static void deleteForms(String where, String[] whereArgs) {
		long[] ids = formIds(where, whereArgs);
		SQLiteDatabase db = db();
		for (int i = 0; i < ids.length; i++) {
			AdRegistry.deleteResources(ids[i]);
			String[] master = args(ids[i]);
			db.delete("myboards", "masterid=?", master);
			db.delete("mytriggeronmoments", "masterid=?", master);
			db.delete("mytimepatterns", "masterid=?", master);
			db.delete("myforms", "_id=?", master);
		}
	}

	public static boolean exists(AdKey key) {
		return DatabaseUtils.queryNumEntries(db(), "myforms", KEY_WHERE, keyArgs(key)) > 0;
	}

	public static void removeKey(AdKey key) {
		deleteForms(KEY_WHERE, keyArgs(key));
	}

	public static int countForm(long productId, int groupId) {
		return (int) DatabaseUtils.queryNumEntries(db(), "myforms", GROUP_WHERE, args(productId, groupId));
	}

	public static void removeForm(long productId, int groupId) {
		deleteForms(GROUP_WHERE, args(productId, groupId));
	}

	/**
	 * Removes every form of the product, with its files.
	 */
	public static void clearProduct(long productId) {
		deleteForms("productid=?", args(productId));
	}

	/**
	 * Starts the product's forms over: nothing shown yet, in total or today.
	 */
	public static void resetProduct(long productId) {
		ContentValues values = new ContentValues();
		values.put("totaltimesexperienced", 0);
		values.put("todaytimesexperienced", 0);
		values.put("todayinlinesequence", -1);
		db().update("myforms", values, "productid=?", args(productId));
	}

	/**
	 * Stores the form and its board; returns the new master id, -1 on failure.
	 */
	public static long saveSchedule(AdSchedule schedule) {
		long masterId = db().insert("myforms", null, schedule.toContentValues());
		AdRecord record = schedule.board;
		if (masterId > 0 && record != null) {
			ContentValues board = new ContentValues();
			board.put("masterid", masterId);
			board.put("buzitype", record.adType);
			board.put("phone", record.phone);
			board.put("sms", record.sms);
			board.put("fax", record.fax);
			board.put("emailaddress", record.email);
			board.put("webportal", record.url);
			board.put("download", record.download);
			board.put("background", record.background ? 1 : 0);
			board.put("latitude", record.latitude);
			board.put("longitude", record.longitude);
			board.put("feedback", record.feedback);
			board.put("purchase", record.purchase);
			db().insert("myboards", null, board);
		}
		return masterId;
	}

	private static AdRecord loadBoard(long masterId) {
		Cursor cursor = db().query("myboards", null, "masterid=?", args(masterId), null, null, null);
		try {
			if (!cursor.moveToFirst())
				return null;
			AdRecord record = new AdRecord();
			record.adType = cursor.getInt(cursor.getColumnIndex("buzitype"));
			record.phone = cursor.getString(cursor.getColumnIndex("phone"));
			record.sms = cursor.getString(cursor.getColumnIndex("sms"));
			record.fax = cursor.getString(cursor.getColumnIndex("fax"));
			record.email = cursor.getString(cursor.getColumnIndex("emailaddress"));
			record.url = cursor.getString(cursor.getColumnIndex("webportal"));
			record.download = cursor.getString(cursor.getColumnIndex("download"));
			record.background = cursor.getInt(cursor.getColumnIndex("background")) != 0;
			record.latitude = cursor.getFloat(cursor.getColumnIndex("latitude"));
			record.longitude = cursor.getFloat(cursor.getColumnIndex("longitude"));
			record.feedback = cursor.getString(cursor.getColumnIndex("feedback"));
			record.purchase = cursor.getString(cursor.getColumnIndex("purchase"));
			return record;
		} finally {
			cursor.close();
		}
	}

	private static ArrayList loadSchedules(String where, String[] whereArgs) {
		ArrayList schedules = new ArrayList();
		Cursor cursor = db().query("myforms", null, where, whereArgs, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				AdSchedule schedule = new AdSchedule();
				schedule.loadFromCursor(cursor);
				schedule.board = loadBoard(cursor.getLong(cursor.getColumnIndex("_id")));
				schedules.add(schedule);
			}
		} finally {
			cursor.close();
		}
		return schedules;
	}

	/**
	 * The stored form with this key, board included, or null.
	 */
	public static AdSchedule loadSchedule(AdKey key) {
		ArrayList schedules = loadSchedules(KEY_WHERE, keyArgs(key));
		return schedules.isEmpty() ? null : (AdSchedule) schedules.get(0);
	}

	/**
	 * Of the product's forms that are active now, the one to show first; null when none is.
	 */
	public static AdSchedule findActiveSchedule(long productId) {
		ArrayList schedules = loadSchedules("productid=?", args(productId));
		PolicyMode policyMode = SessionObserver.getPolicyMode(productId);
		AdSchedule best = null;
		for (int i = 0; i < schedules.size(); i++) {
			AdSchedule schedule = (AdSchedule) schedules.get(i);
			if (schedule.isActiveNow() && (best == null || schedule.hasHigherPriorityThan(best, policyMode)))
				best = schedule;
		}
		return best;
	}

	/**
	 * Fills out with the keys of every stored form of the product.
	 */
	public static void loadStops(long productId, List out) {
		Cursor cursor = db().query("myforms", new String[] { "groupid", "formid" }, "productid=?", args(productId), null, null, "_id");
		try {
			while (cursor.moveToNext())
				out.add(new AdKey(productId, cursor.getInt(0), cursor.getLong(1)));
		} finally {
			cursor.close();
		}
	}

	/**
	 * The resources of the first such form that has any, or null.
	 */
	public static ResourceGroup getResourceGroup(long productId, int groupId, String resourceId) {
		long[] ids = resourceId == null ? formIds(GROUP_WHERE + " AND resourceid IS NULL", args(productId, groupId))
				: formIds(GROUP_WHERE + " AND resourceid=?", args(productId, groupId, resourceId));
		for (int i = 0; i < ids.length; i++) {
			ResourceGroup group = AdRegistry.loadResources(ids[i]);
			if (group != null)
				return group;
		}
		return null;
	}

	/**
	 * Stores the package's resources for the product's forms of that group that name it,
	 * replacing what they held.
	 */
	public static void saveDataPackage(long productId, int groupId, ResourceGroup group) {
		long[] ids = formIds(GROUP_WHERE + " AND resourceid=?", args(productId, groupId, group.groupName));
		for (int i = 0; i < ids.length; i++) {
			AdRegistry.deleteResources(ids[i]);
			AdRegistry.saveResources(ids[i], group);
		}
	}

	/**
	 * Marks the resource at this location complete; its address, which names the file's type,
	 * becomes its type.
	 */
	public static void markDownloaded(int locatorUri, String path) {
		AdRegistry.updateMimeType(locatorUri, path);
	}

	/**
	 * Copies the ad's full-size image to the pictures folder: 0 on success, -1 otherwise.
	 */
	public static int saveAdImage(AdKey key) {
		AdSchedule schedule = key == null ? null : loadSchedule(key);
		ResourceGroup group = schedule == null ? null : getResourceGroup(schedule.productId, schedule.groupId, schedule.resourceId);
		ResourceItem item = group == null ? null : group.findFirstFullSizeItem();
		if (item == null || item.downloadState == 0)
			return -1;
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		folder.mkdirs();
		String name = key.productId + "_" + key.formId + "_" + ParseUtils.getFileName("/" + item.mimeType);
		return FileHelper.copyFile(ResourceGroup.buildFilePath(key.productId, item.locatorId), new File(folder, name).getPath()) ? 0 : -1;
	}

	public static void saveUpgrade(String version, String downloadUrl, String description, String strategy) {
		ContentValues values = new ContentValues();
		values.put("datedownload", System.currentTimeMillis());
		values.put("version", version);
		values.put("downloadurl", downloadUrl);
		values.put("description", description);
		values.put("strategy", strategy);
		values.put("dirtytimes", 0);
		db().insert("myupgrade", null, values);
	}

	/**
	 * Stored traces of the product, or of every product for a negative id.
	 */
	public static int getDisplayStateCount(int productId) {
		if (productId < 0)
			return (int) DatabaseUtils.queryNumEntries(db(), "mytraces");
		return (int) DatabaseUtils.queryNumEntries(db(), "mytraces", "productid=?", args(productId));
	}

	private static void putTime(ContentValues values, String column, Date time) {
		if (time != null)
			values.put(column, time.getTime());
	}

	/**
	 * One trace row; each time point goes to the column of its event.
	 */
	public static void insertDisplayState(AdDisplayState state) {
		ContentValues values = new ContentValues();
		values.put("productid", state.productId);
		values.put("groupid", state.groupId);
		values.put("formid", state.formId);
		values.put("expired", state.closed ? 1 : 0);
		putTime(values, "triggerviewopen", state.lastOpened);
		putTime(values, "triggerviewclose", state.lastClosed);
		putTime(values, "bannerviewopen", state.startTime);
		putTime(values, "bannerviewclose", state.endTime);
		putTime(values, "bannerclickviewopen", state.lastClicked);
		putTime(values, "bannerclickviewclose", state.lastDisplayed);
		putTime(values, "dialopen", state.lastRefreshed);
		putTime(values, "dialclose", state.lastSkipped);
		putTime(values, "saved", state.lastError);
		putTime(values, "background", state.lastCompleted);
		putTime(values, "sms", state.lastSeen);
		putTime(values, "webaccessed", state.lastRequested);
		putTime(values, "location", state.lastRendered);
		putTime(values, "email", state.lastPlayed);
		putTime(values, "purchase", state.lastReady);
		putTime(values, "feedback", state.dayStart);
		putTime(values, "download", state.lastLoaded);
		db().insert("mytraces", null, values);
	}

	/**
	 * The stored traces, oldest first, as trace elements for a report.
	 */
	public static String listTraces() {
		StringBuilder traces = new StringBuilder();
		Cursor cursor = db().query("mytraces", null, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				traces.append("<trace");
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					if (!cursor.isNull(i) && !cursor.getColumnName(i).equals("_id"))
						traces.append(' ').append(cursor.getColumnName(i)).append("=\"").append(cursor.getString(i)).append('"');
				}
				traces.append("/>");
			}
		} finally {
			cursor.close();
		}
		return traces.toString();
	}

	/**
	 * The server took the count oldest traces: drops them.
	 */
	public static void logAccepted(int count) {
		db().delete("mytraces", "_id IN (SELECT _id FROM mytraces ORDER BY _id LIMIT ?)", args(count));
	}
}
