/*
 * Holds the visit, usage and click counters for one statId and stores them as a serialized object
 * in an app-private file whose name is built from that id. The constructor reads the file and
 * copies its counters into the new instance. Callers in this package change the fields, resetDaily
 * clears the per-day counts, and save writes the whole object back. If reading fails, the instance
 * keeps its initial values: the current date and all counters at zero.
 */
package com.lanrivex.adscast.db;

import android.content.Context;

import com.lanrivex.adscast.utils.AppHolder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Date;

public class StatRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String STAT_REPORT_FILE_PREFIX = "statReport_";
    private static final String STAT_REPORT_FILE_DATA_EXTENSION = ".dat";

    //////////////////////////////////////////////////////
    // member variables
    //////////////////////////////////////////////////////

    Date date = new Date();
    /**
     * Marked transient so it is not written to the file; the deserialized copy has statId 0, which
     * is why the constructor copies the fields instead of using that object.
     */
    private transient long statId = 0;
    int visits = 0;
    int totalVisits = 0;
    int dailyUsage = 0;
    int totalUsage = 0;
    int clicks = 0;
    int totalClicks = 0;

    void save() {

        String filename = fileName();

        try {

            // MODE_PRIVATE replaces any earlier file, so each save rewrites the full record; write
            // errors are only printed.
            FileOutputStream fos = AppHolder.getInstance().getContext().openFileOutput(filename, Context.MODE_PRIVATE);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(this);
                oos.flush();
                oos.close();
            } finally {
                fos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the daily counters are cleared and the totals are kept. date becomes now, so a same-day
     * check passes until the next day.
     */
    void resetDaily() {
        visits = 0;
        dailyUsage = 0;
        clicks = 0;
        date = new Date();
    }

    /**
     * On a first use no file exists, so date stays at now and the counters stay at zero, and a
     * same-day check right after construction triggers no reset.
     */
    StatRecord(StatCounter statCounter, long statId) {
        this.statId = statId;

        String filename = fileName();

        try {

            FileInputStream fis = AppHolder.getInstance().getContext().openFileInput(filename);
            try {
                ObjectInputStream ois = new ObjectInputStream(fis);
                StatRecord record = (StatRecord) ois.readObject();
                date = record.date;
                visits = record.visits;
                totalVisits = record.totalVisits;
                dailyUsage = record.dailyUsage;
                totalUsage = record.totalUsage;
                clicks = record.clicks;
                totalClicks = record.totalClicks;

                ois.close();
            } finally {
                fis.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public StatRecord() {}

    /**
     * For a statId of 42 the file name is statReport_42.dat.
     */
    private String fileName() {
        return STAT_REPORT_FILE_PREFIX + statId + STAT_REPORT_FILE_DATA_EXTENSION;
    }
}
