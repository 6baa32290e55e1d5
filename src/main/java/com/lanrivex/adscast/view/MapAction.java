/*
 * Action that updates the tracker and then hands the ad's coordinates to ACTION_VIEW as a geo:
 * URI.
 */
package com.lanrivex.adscast.view;

import android.content.Intent;
import android.net.Uri;

import com.lanrivex.adscast.utils.AppHolder;

public final class MapAction extends AdsAction {

    private float latitude;
    private float longitude;
    
    public MapAction(ActionContext context, float latitude, float longitude) {
        super(context);
        this.latitude = latitude;
        this.longitude = longitude;
    }

	@Override
	public final void execute() {
        tracker.setLastLoaded();
        tracker.saveIfUnderLimit();
        
        // For example, latitude 1.5 and longitude 2.25 give geo:1.5,2.25?z=15, with each float
        // written the way Java prints it.
        String strUri = "geo:" + latitude + "," + longitude + "?z=15";
        Uri uri = Uri.parse(strUri);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        AppHolder.getInstance().getContext().startActivity(it);
    }
}
