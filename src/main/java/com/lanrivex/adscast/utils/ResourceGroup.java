/*
 * Named list of resource items for one ad, queried for download readiness and for a full-size
 * item, plus a helper that builds per-product file paths.
 */
package com.lanrivex.adscast.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class ResourceGroup
{
	public String groupName;
	public ArrayList<ResourceItem> items;

	public ResourceGroup()
	{
		reset();
	}

	/**
	 * Returns true as soon as any item has a non-zero downloadState; an empty list gives false.
	 */
	public final boolean hasReadyItem()
	{
		int length = items.size();
		for ( int index = 0; index < length; index++ ) 
		{
			ResourceItem resItem = items.get(index);
			if( resItem.downloadState != 0 )
				return true;
		}
		return false;
	}

	public final void addItem(ResourceItem item) {
		// The copy takes the source item's group rather than this group and copies each data
		// field, so later field assignments on the source do not reach the stored item.
		ResourceItem copy = new ResourceItem(item.group);
		copy.sizeMode = item.sizeMode;
		copy.mimeType = item.mimeType;
		copy.width = item.width;
		copy.height = item.height;
		copy.locatorId = item.locatorId;
		copy.resourceUrl = item.resourceUrl;
		copy.localPath = item.localPath;
		copy.downloadState = item.downloadState;
		items.add( copy );
	}

	public final ResourceItem findFirstFullSizeItem()
	{
		for( Iterator iterator = items.iterator() ; iterator.hasNext(); )
		{
			ResourceItem item = (ResourceItem)iterator.next();
			// Category 2 includes items whose sizeMode is null, so the first item without a size
			// mode also matches.
			if( item.getSizeCategory() == 2 )
				return item;
		}
		return null;
	}

	//Builds <app dir named by productId>/<1000 + locatorId>.dat
	public static String buildFilePath(long productId, int locatorId) 
	{
		// Example: productId 42 and locatorId 3 give 1003.dat in the private directory requested
		// under the name "42".
		String fileName = String.format("%d.dat", 1000 + locatorId);
		// getDir creates the directory when it does not yet exist, so the returned parent path is
		// usable.
		String path = AppHolder.getInstance().getContext().getDir( String.valueOf(productId), 0 ).getPath();						
		path += (File.separator + fileName );
		return path;
	}

	public void reset()
	{
		groupName = null;
		items = new ArrayList();
	}
}
