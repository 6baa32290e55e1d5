/*
 * Creates and versions the local SQLite store for ad forms, boards, resources, trigger moments,
 * time patterns, registry entries, traces and upgrade info. getInstance hands out one shared
 * helper. SQLiteOpenHelper calls onCreate when the database file is first made, and onUpgrade when
 * the stored version is below DATABASE_VERSION. onUpgrade rebuilds the store by dropping every
 * table and calling onCreate again.
 */
package com.lanrivex.adscast.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * A helper class to manage database creation and version management,
 * kept as a singleton.
 */
public class AdsCastDbHelper extends SQLiteOpenHelper {
	/**
	 * File name in the app's database directory; changing it leaves the old file unused and starts
	 * from an empty database.
	 */
	public static final String DATABASE_NAME = "adscast.db";
	/**
	 * Raising this number makes existing installs run onUpgrade, which here wipes all stored data.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully built
	 * helper.
	 */
	private static volatile AdsCastDbHelper instance = null;

	/**
	 * Returns the single instance of the helper, creating it on first use.
	 *   
	 * @param context
	 */
	public static AdsCastDbHelper getInstance(Context context) {
        if (instance == null) {
        	synchronized (AdsCastDbHelper.class) {
        		// Checked again inside the lock because another thread may have created the helper
        		// while this one waited.
        		if (instance == null)
        			instance = new AdsCastDbHelper(context);
        	}
        }
        return instance;
	}//getInstance
	
/**
 * @param context The context used to open the database.
 */
private AdsCastDbHelper(Context context) {
		// A null factory means the default cursor factory is used.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/** 
	 * Creates all tables:
	 */
	public void onCreate(SQLiteDatabase db) {
	
		/** Forms: */
		db.execSQL("CREATE TABLE myforms (_id INTEGER PRIMARY KEY AUTOINCREMENT,productid INTEGER NOT NULL,groupid INTEGER NOT NULL,formid INTEGER NOT NULL,priority INTEGER,trigger INTEGER,datedownload INTEGER,datestart INTEGER,dateend INTEGER,today INTEGER,timeslimit INTEGER,dailylimit INTEGER,monthdaypattern INTEGER,weekdaypattern INTEGER,totaltimesexperienced INTEGER,todaytimesexperienced INTEGER,todayinlinesequence INTEGER,resourceid TEXT,boardoption INTEGER);");
		
		/** Boards: */
		db.execSQL("CREATE TABLE myboards (_id INTEGER PRIMARY KEY AUTOINCREMENT,masterid INTEGER NOT NULL,buzitype INTEGER,buzitoken TEXT,description TEXT,phone TEXT,sms TEXT,fax TEXT,emailaddress TEXT,webportal TEXT,download TEXT,background INTEGER,latitude REAL,longitude REAL,feedback TEXT,purchase TEXT);");
		
		/** Resources: */
		db.execSQL("CREATE TABLE myresources (_id INTEGER PRIMARY KEY AUTOINCREMENT,masterid INTEGER NOT NULL,resourceid TEXT,name TEXT,weburi TEXT,mimetype TEXT,imagewidth INTEGER,imageheight INTEGER,locatoruri INTEGER,description TEXT,completeness INTEGER);");
		
		/** Triggers: */
		db.execSQL("CREATE TABLE mytriggeronmoments (_id INTEGER PRIMARY KEY AUTOINCREMENT,masterid INTEGER NOT NULL,triggeronmoment INTEGER NOT NULL);");

	    /** Time patterns: */
		db.execSQL("CREATE TABLE mytimepatterns (_id INTEGER PRIMARY KEY AUTOINCREMENT,masterid INTEGER NOT NULL,timestart INTEGER NOT NULL,timeend INTEGER NOT NULL);");
		
		/** ADK Registry: */
		db.execSQL("CREATE TABLE myadkregistry (_id INTEGER PRIMARY KEY AUTOINCREMENT,productid INTEGER NOT NULL,sizelist TEXT,profileurl TEXT,dailylimit INTEGER,activedflag INTEGER);");

		/** Traces: */
		db.execSQL("CREATE TABLE mytraces (_id INTEGER PRIMARY KEY AUTOINCREMENT,productid INTEGER NOT NULL,groupid INTEGER,formid INTEGER NOT NULL,expired INTEGER,triggerviewopen INTEGER,triggerviewclose INTEGER,bannerviewopen INTEGER,bannerviewclose INTEGER,bannerclickviewopen INTEGER,bannerclickviewclose INTEGER,dialopen INTEGER,dialclose INTEGER,saved INTEGER,webaccessed INTEGER,sms INTEGER,email INTEGER,download INTEGER,background INTEGER,location INTEGER,feedback INTEGER,purchase INTEGER);");

		/** Upgrade info: */
		db.execSQL("CREATE TABLE myupgrade (_id INTEGER PRIMARY KEY AUTOINCREMENT,datedownload INTEGER,version TEXT,downloadurl TEXT,description TEXT,strategy TEXT,dirtytimes INTEGER);");
		
	}//onCreate
	
	/**
	 * Only defers to the base class; no per-open setup is done here.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}//onOpen

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    // Logged as a warning because the upgrade throws the data away instead of migrating it.
	    String message= "Upgrading Messages db from version " + oldVersion + " to " +  newVersion +". All old data are removed";
	    Log.w("AdsCast", "MyDatabaseHelper" + " - " + message);

	    // Drop all tables if they exist:
		db.execSQL("DROP TABLE IF EXISTS myforms;");
		// All eight tables that onCreate makes are dropped here; leaving one out would make the
		// onCreate call below fail, since that table would already exist.
		db.execSQL("DROP TABLE IF EXISTS myboards;");
		db.execSQL("DROP TABLE IF EXISTS myresources;");
		db.execSQL("DROP TABLE IF EXISTS mytriggeronmoments;");
		db.execSQL("DROP TABLE IF EXISTS mytimepatterns;");
		db.execSQL("DROP TABLE IF EXISTS mytraces;");
		db.execSQL("DROP TABLE IF EXISTS myadkregistry;");
		db.execSQL("DROP TABLE IF EXISTS myupgrade;");
		// Create database again
		onCreate(db);
	}

}// AdsCastDbHelper
