package com.lanrivex.adscast.service.xspstack;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.utils.AppHolder;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class XspStackHeader extends XspStackStep {
	protected final static String VER_PROTO_TAG = String.format("<verproto>%s</verproto>", "xsp/v1.0.3");
	
	@Override
	public void execute() {
		AgentContext.getInstance().getService().reset();
	}

	
    protected static void writeLocation(ByteArrayOutputStream stream) {
	    @SuppressWarnings("unused")
		long timeStart = new Date().getTime(), timeStart2;

		//append location information
    	final String locationHead = "<location>", locationTail = "</location>", latitudeHead = "<latitude>", 
			latitudeTail = "</latitude>", longitudeHead = "<longitude>", longitudeTail = "</longitude>";
		try
		{
			Context ac = AppHolder.getInstance().getContext();
			LocationManager lm = (LocationManager) ac.getSystemService(Context.LOCATION_SERVICE);
			Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				return;
			}
			Double lat = location.getLatitude(), ldLong = location.getLongitude();
			stream.write(locationHead.getBytes());
			stream.write(latitudeHead.getBytes());
			stream.write(lat.toString().getBytes());
			stream.write(latitudeTail.getBytes());
			stream.write(longitudeHead.getBytes());
			stream.write(ldLong.toString().getBytes());
			stream.write(longitudeTail.getBytes());				
			stream.write(locationTail.getBytes());
	        timeStart2 = new Date().getTime();	        
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
		}
	}
	

}
