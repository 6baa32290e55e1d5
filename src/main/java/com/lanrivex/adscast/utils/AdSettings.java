/*
 * Keeps one process-wide copy of the ad display settings, read from a serialized file in the app's
 * files directory. getInstance creates the object with built-in defaults on first use and then
 * calls loadFromFile on every call. The file is re-read only when its last-modified value differs
 * from the one seen at the last successful read. AppHolder must already hold a Context, because
 * the load dereferences it.
 */
package com.lanrivex.adscast.utils;

import android.content.Context;

import com.lanrivex.adscast.notify.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class AdSettings implements Serializable {
       private int maxDisplayCount;
       private int minIntervalMinutes;
       private int maxDaysCached;
       private int maxCacheSize;
       private int lastVersion;
       private String configVersion;
       /**
        * dirty and checksum are transient, so serialization does not write them and a deserialized
        * copy carries neither.
        */
       private transient boolean dirty;
       private transient long checksum;

       /**
        * These defaults apply until a settings file is read: 3 displays, 8 minutes, 30 days, a
        * cache size of 20 and no version.
        */
       private AdSettings() {
               checksum = 0;
               maxDisplayCount = 3;
               minIntervalMinutes = 8;
               maxDaysCached = 30;
               maxCacheSize = 20;
               lastVersion = -1;
               configVersion = null;
               dirty = false;
       }

       private void loadFromFile() {
               try
               {
                       String settingsName = AppConfig.getSettingsName();
                       Context context = AppHolder.getInstance().getContext();
                       String filePath = context.getFilesDir() + File.separator + settingsName;
                       // Skips the read when the file's last-modified value equals the one
                       // recorded at the last load; checksum starts at 0.
                       if( checksum == FileHelper.getLastModified(filePath) )
							return;
                       FileInputStream fin = context.openFileInput(settingsName);
                       try {
                               ObjectInputStream obIn = new ObjectInputStream(fin);
                               // Only the persisted fields are copied from the deserialized object
                               // into this singleton, so callers already holding the instance see
                               // the update.
                               AdSettings src = (AdSettings)obIn.readObject();
                               maxDisplayCount = src.maxDisplayCount;
                               minIntervalMinutes = src.minIntervalMinutes;
                               maxDaysCached = src.maxDaysCached;
                               maxCacheSize = src.maxCacheSize;
                               lastVersion = src.lastVersion;
                               configVersion = src.configVersion;
                               obIn.close();
                       } finally {
                               fin.close();
                       }
                       // This is recorded only after a full read; after any caught exception the
                       // previous values and checksum stay, so the next getInstance tries again.
                       checksum = FileHelper.getLastModified(filePath);
                       dirty = false;
               } catch( FileNotFoundException e ) {
                       e.printStackTrace();
               } catch( StreamCorruptedException e ) {
                       e.printStackTrace();
               } catch( IOException e ) {
                       e.printStackTrace();
               } catch( ClassNotFoundException e ) {
                       e.printStackTrace();
               }
       }

       public final int getMaxDisplayCount() {
               return maxDisplayCount;
       }

       public final int getMaxDaysCached() {
               return maxDaysCached;
       }

       public final int getMaxCacheSize() {
               return maxCacheSize;
       }

       public final int getMinIntervalMinutes() {
               return minIntervalMinutes;
       }

       /**
        * Creation is double-checked on the volatile field, and a reload check runs on every call,
        * so callers get the current file contents without a read when nothing changed.
        */
       public static AdSettings getInstance() {
               if (instance == null) {
                       synchronized (AdSettings.class) {
                               if (instance == null)
                                       instance = new AdSettings();
                       }
               }
               instance.loadFromFile();
               return instance;
       }

       private static transient volatile AdSettings instance = null;
       private static final long serialVersionUID = 1;
}
