/*
 * A persisted counter: incrementAndSave returns the next value and writes it to Numerator.dat in
 * the app's private files, so numbering continues across process restarts. Reads and writes
 * serialize the whole object, but only count is stored; the transient file name and last-modified
 * checksum stay in memory. A load is skipped when the file's last-modified value matches the one
 * recorded at the last read or write.
 */
package com.lanrivex.adscast.utils;

import android.content.Context;

import com.lanrivex.adscast.notify.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public final class Numerator implements Serializable {
	public static synchronized int incrementAndSave() {
		if( instance == null )
			instance = new Numerator();
		instance.load();
		// This is a pre-increment: a stored count of 4 returns and saves 5, and with no file yet
		// count stays 0, so the first value is 1. The class lock covers load, increment and save
		// together.
		int val = ++instance.count;
		instance.save();
		return val;
	}

	private Numerator() {
		load();
	}

	private void save() {
		try
		{
			Context context = AppHolder.getInstance().getContext();
			FileOutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				ObjectOutputStream obOut = new ObjectOutputStream(fout);
				obOut.writeObject(this);
				obOut.flush();
				obOut.close();
			} finally {
				fout.close();
			}
			String filePath = context.getFilesDir() + File.separator + fileName;
			fileChecksum = FileHelper.getLastModified(filePath);
		}
		catch(IOException e)	{  e.printStackTrace(); }
	}

	private void load() {
		try
		{
			Context context = AppHolder.getInstance().getContext();
			String filePath = context.getFilesDir() + File.separator + fileName;
			if( fileChecksum == FileHelper.getLastModified(filePath) )
				return;
			FileInputStream fin = context.openFileInput(fileName);
			try {
				ObjectInputStream obIn = new ObjectInputStream(fin);
				Numerator src = (Numerator) obIn.readObject();
				count = src.count;
				obIn.close();
			} finally {
				fin.close();
			}
			fileChecksum = FileHelper.getLastModified(filePath);
		}
		catch(FileNotFoundException e) { e.printStackTrace(); }
		catch(StreamCorruptedException e) { e.printStackTrace(); }
		catch(IOException e) { e.printStackTrace(); }
		catch(ClassNotFoundException e) { e.printStackTrace(); }
	}

	private static final long serialVersionUID = 1L;
	private static Numerator instance = null;
	private int count = 0;
	private transient String fileName = "Numerator.dat";
	private transient long fileChecksum = 0;
}
