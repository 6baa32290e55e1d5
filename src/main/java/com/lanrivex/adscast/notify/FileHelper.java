package com.lanrivex.adscast.notify;

import android.text.TextUtils;

import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.DownloadEntry;
import com.lanrivex.adscast.service.observer.AdCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A helper class notified at the end of a download event. On success it
 * updates the downloaded resource in the database. It also offers simple
 * file helpers.
 */
public class FileHelper implements AdCallback {

	@Override
	public final void handleEvent(AdEvent event) {
		// Expects a DownloadEntry. Any other event type throws ClassCastException.
		DownloadEntry de = (DownloadEntry)event;
		// Only these two codes count as success. A null code or value throws.
		if (de.payload.code.equals("000000") || de.payload.code.equals("000001")) {
			// on a successful download, update the database:
			if (de.info != null && de.file != null) {
				AdDatabase.markDownloaded(de.tag, de.file.path);
			}// if(...)
		}// if(...)
	}//handleEvent(AdEvent e)
	
	public static long getLastModified(String filepath) {
		File f = new File(filepath);
		// Returns 0 when the file does not exist or cannot be read.
		return f.lastModified();
	}//getLastModified
	
	public static boolean copyFile(String src, String dest) {
		InputStream in = null;
		OutputStream out = null;
		
		// Precondition:
		if (TextUtils.isEmpty(src)) return false;
		
		try {
			in = new FileInputStream(src);
			 out = new FileOutputStream(dest);
					 
			   byte[] buf = new byte[1024];
			   int len;
			   // read returns -1 at end of stream. Each pass copies up to 1024 bytes.
			   while ((len = in.read(buf)) > 0) {
			     out.write(buf, 0, len);
			   }
			   out.flush();
			   out.close();
			   in.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// A failed open, read or write still closes what was opened.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}//finally
		
		// Reached only after the whole file was copied without an exception.
		return true;
	}//copyFile

}//FileHelper
