package com.lanrivex.adscast.service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import com.lanrivex.adscast.utils.SizeEntry;

/**
 * Static helpers for turning feed strings into file names, booleans, durations, size lists and GMT
 * timestamps.
 */
public class ParseUtils {
	
	public String content;
	
	public ParseUtils(AdEvent event)
	{
		content = new String("");
	}
	
	public ParseUtils()
	{
		
	}
	
	/**
	    * Returns the filename portion of an URI.
	    * 
	    * @param uristring an URI.
	    * @return the filename portion of the URI or null (if the input is empty
	    *         string, or there is no '/' character in that).
	    */
	   public static String getFileName(String uristring) {
	      // check the length of the source string.
	      if (uristring.length() == 0)
	         return null;

	      // search for last occurrence of '/'.
	      int pos = uristring.length() - 1;
	      while (pos >= 0) {
	         if (uristring.charAt(pos) == '/')
	            break;
	         pos--;
	      }

	      // check if we have found anything at all.
	      if (pos < 0)
	         return null;

	      // extract the file name.
	      String filename = uristring.substring(pos + 1);
	      // A URI that ends in '/' leaves an empty name, and that is also reported as null.
	      if (filename == null || filename.length() == 0) {
	         return null;
	      }

	      // extract the name; discard the query string.
	      int qpos = filename.indexOf("?");
	      if (qpos != -1)
	         filename = filename.substring(0, qpos);

	      return filename;
	   }
	   
	  /**
	    * Returns the boolean value (true or false) corresponding to the string value.
	    * 
	    * @value a string representation of true/false value.
	    */
	  public static boolean parseBoolean( String value) {
		  
	     // Any other value, including an empty string, gives false; a null value throws
	     // NullPointerException.
	     if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes"))
	         return true;
	      else
	         return false;
	   }
	  
	  /**
	   * Parses "h:m:s" into seconds, for example "1:30:15" gives 5415. With fewer parts the total
	   * is multiplied by 60, so "2:30" gives 150 * 60 = 9000. On a parse error the error is logged
	   * and the total so far is returned; null input gives 0.
	   */
	  public static Integer parseDuration(String duration_str)
	  {
		  Integer dur = new Integer(0);
		  
		  try {
			String[] durarr = duration_str.split(":");
			for(int i=0; i < durarr.length && i < 3; i++) {
				dur = dur*60 + Integer.parseInt(durarr[i]);
			}
			
			if(durarr.length != 3)
				dur *= 60; // turn minutes string into seconds
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dur;
	  }

	/**
	 * Compares year, month and day in the default time zone and ignores the time of day.
	 */
	public static boolean isSameDay(Date date)
	{
		Date today = new Date(System.currentTimeMillis());
		if(today.getYear() == date.getYear() && 
				today.getMonth() == date.getMonth() &&
				today.getDate() == date.getDate())
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Items without exactly one '*' are skipped, so an empty string gives an empty list. A
	 * non-numeric width or height throws NumberFormatException.
	 */
	public static ArrayList parseSizes(String sizes_str)
	{
		//案例字串：800*480,1024*768,720*360
		if(sizes_str == null)
			return null;
		ArrayList sizes = new ArrayList();
		String[] sizes_arr = sizes_str.split(",");
		for(int i=0; i < sizes_arr.length; i++) {
    		String divsize = sizes_arr[i];
    		String[] sizearr = divsize.split("\\*");
    		if(sizearr.length == 2)
    			sizes.add(new SizeEntry(Integer.parseInt(sizearr[0]), Integer.parseInt(sizearr[1])));
    	}
		return sizes;
	}
	
	/**
	 * Milliseconds are always written as ".000" and the zone as a literal "Z", so the output has
	 * second precision.
	 */
	public static String formatGmt(Date date)
	{
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.000Z'");
	    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
	    return formatter.format(date);
	}
	
	/**
	 * Accepts only the layout written by formatGmt. On failure the error is logged and null is
	 * returned.
	 */
	public static Date parseGmtDate(String dateString)
	{
		Date date = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.000Z'");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
			date = formatter.parse(dateString);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return date;
	}
}
