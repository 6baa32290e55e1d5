/*
 * Issues a sequence number that restarts at 1 on each new local calendar day, persisting the last
 * date and count to timeSequence.dat through Java serialization. nextSequence reloads the file
 * when its last-modified value has changed, resets the counter if the stored date is not today,
 * then increments, saves and returns. The class lock serializes these steps within one process,
 * and AppHolder must already hold a Context.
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
import java.util.Date;

public final class TimeSequence implements Serializable {
       public static synchronized int nextSequence() {
	   if( instance == null )
			instance = new TimeSequence();		
	   final TimeSequence seq = instance;
	   instance.load();
	   Date now = new Date( System.currentTimeMillis() );
	   // Year, month and day of month are compared in the default time zone: a stored date of
	   // yesterday with sequence 7 resets to 0, so this call returns 1, while a stored date of
	   // today returns 8.
	   if( now.getYear() != seq.lastDate.getYear() 
		|| now.getMonth() != seq.lastDate.getMonth() 
		|| now.getDate() != seq.lastDate.getDate() )
	   {
		seq.reset();
	   }
	   seq.sequence++;
	   instance.save();
	   return seq.sequence;
       }

       private TimeSequence() {
	   checksum = 0;
	   reset();
   	}

  private void reset() {
	   lastDate = new Date( System.currentTimeMillis() );
	   sequence = 0;
   }

   private void save() {
       try
       {
           Context context = AppHolder.getInstance().getContext();
           FileOutputStream fout = context.openFileOutput("timeSequence.dat", Context.MODE_PRIVATE);
           try {
               ObjectOutputStream obOut = new ObjectOutputStream(fout);
               obOut.writeObject(this);
               obOut.flush();
               obOut.close();
           } finally {
               fout.close();
           }
           // Recording the file's last-modified value after writing lets the next load see no
           // change and skip re-reading its own save.
           String filePath = context.getFilesDir() + File.separator + "timeSequence.dat";
           checksum = FileHelper.getLastModified(filePath);
       }
       catch(IOException e)	{  e.printStackTrace(); } 
  }

	private void load() {
		try
		{
			Context context = AppHolder.getInstance().getContext();
			String filePath = context.getFilesDir() + File.separator + "timeSequence.dat";
			if( checksum == FileHelper.getLastModified(filePath) )
				return;
			FileInputStream fin = context.openFileInput("timeSequence.dat");
			try {
				ObjectInputStream obIn = new ObjectInputStream(fin);
				TimeSequence src = (TimeSequence) obIn.readObject();
				// lastDate is copied into a new Date instead of sharing the deserialized one.
				lastDate = new Date( src.lastDate.getTime() );
				sequence = src.sequence;
				obIn.close();
			} finally {
				fin.close();
			}
			checksum = FileHelper.getLastModified(filePath);
		}
		catch(FileNotFoundException e) { e.printStackTrace(); }
		catch(StreamCorruptedException e) { e.printStackTrace(); }
		catch(IOException e) { e.printStackTrace(); }
		catch(ClassNotFoundException e) { e.printStackTrace(); }
	}

	private Date lastDate;
	private int sequence;
	private transient long checksum;
	private static transient TimeSequence instance = null;
	private static final long serialVersionUID = 1;
}
