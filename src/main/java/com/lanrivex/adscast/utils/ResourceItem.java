/*
 * Describes one downloadable ad resource: its MIME type, size mode, dimensions, URL, local path
 * and download state, bound for life to the group passed in. getFileType and getSizeCategory turn
 * the text fields into small integer codes.
 */
package com.lanrivex.adscast.utils;

import com.lanrivex.adscast.service.ParseUtils;

public final class ResourceItem {

	public String sizeMode;
	public String mimeType;	
	public int width, height;
	public int locatorId;
	public String resourceUrl;
	public String localPath;
	public int downloadState;
	
	public final ResourceGroup group;

	public ResourceItem(ResourceGroup group)
	{
		this.group = group;
		reset();
	}
	
	public final void setLocalPath(String path)
	{		
		localPath = new String(path);
	}
	
	public final int getFileType()
	{
		String[] imageTypeList = new String[]
		    {
				new String("image/jpg"),	// 2
				new String("image/png"),	// 3
				new String("image/gif"),	// 4
				new String("image/bmp")		// 5
		    };
		// An exact-length, case-insensitive match against the four image types gives 2 to 5 in
		// list order: image/PNG gives 3, while image/jpeg, at ten characters, falls through to the
		// file name check.
		if( mimeType.length() == 9)
		{
			for( int i = 0 ; i < imageTypeList.length ; i++ )
			{
				if( mimeType.substring(0, 9).equalsIgnoreCase(imageTypeList[i]) == true )
					return 2 + i;
			}
		}
		if( mimeType.length() == 8 && mimeType.substring(0, 8).equalsIgnoreCase("text/url") == true )
			return 1;	//text/url
		if( mimeType.length() == 9 && mimeType.substring(0, 9).equalsIgnoreCase("txt/plain") == true )
			return 6;	//txt/plain
		if( mimeType.length() == 8 && mimeType.substring(0, 8).equalsIgnoreCase("txt/icon") == true )
			return 7;	//txt/icon
		// As a fallback, the last four characters of the name from ParseUtils.getFileName decide
		// the code. mimeType must be non-null, and a name shorter than four characters makes
		// substring throw.
		String fileName = ParseUtils.getFileName(mimeType);
		String endChars = fileName.substring( fileName.length() - 4 );	//.jpg/.png/.gif/.bmp
		if( endChars.equalsIgnoreCase(".jpg") == true )
			return 2;	//image/jpg
		else if( endChars.equalsIgnoreCase(".png") == true )
			return 3;	//image/png
		else if( endChars.equalsIgnoreCase(".gif") == true )
			return 4;	//image/gif
		else if( endChars.equalsIgnoreCase(".bmp") == true ) 
			return 5;	//image/bmp
		return 0;			//unknown
	}
	
	public final int getSizeCategory()
	{
		// fullSize matches case-sensitively and null counts as full size, while bannerSize matches
		// in any case: FullSize gives 0 and BANNERSIZE gives 1.
		if( sizeMode == null || sizeMode.equals("fullSize") )
			return 2;	//FULL_SIZE
		if( sizeMode != null && sizeMode.equalsIgnoreCase("bannerSize") == true )
			return 1;	//BANNER_SIZE
		return 0;		//UNKNOWN
	}

	public void reset()
	{
		sizeMode = null;
		mimeType = null;		
		width = 0;
		height = 0;
		locatorId = 0;
		resourceUrl = null;
		localPath = null;
		downloadState = 0;
	}
}
