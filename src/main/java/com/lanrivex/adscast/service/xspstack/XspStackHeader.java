package com.lanrivex.adscast.service.xspstack;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.DeviceIdentity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class XspStackHeader extends XspStackStep {
	protected final static String VER_PROTO_TAG = String.format("<verproto>%s</verproto>", "xsp/v1.0.3");
	
	@Override
	public void execute() {
		AgentContext.getInstance().getService().reset();
	}

	/**
	 * Caches the request of the current event: product, device and subscriber ids, the location
	 * when one is known, then body.
	 */
	protected static void writeRequest(String body) {
		AdEvent event = AgentContext.getInstance().getCurrentSession();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			stream.write(String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?><xsp-protocol>%s<prodId>%d</prodId><deviceId>%s</deviceId><subscriberId>%s</subscriberId>",
					VER_PROTO_TAG, event.productId, DeviceIdentity.getInstance().getDeviceId(), DeviceIdentity.getInstance().getSubscriberId()).getBytes("UTF-8"));
			writeLocation(stream);
			stream.write((body + "</xsp-protocol>").getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		AgentContext.getInstance().getService().write(stream.toByteArray());
	}

	
    protected static void writeLocation(ByteArrayOutputStream stream) {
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
			Double latitude = location.getLatitude(), longitude = location.getLongitude();
			stream.write(locationHead.getBytes());
			stream.write(latitudeHead.getBytes());
			stream.write(latitude.toString().getBytes());
			stream.write(latitudeTail.getBytes());
			stream.write(longitudeHead.getBytes());
			stream.write(longitude.toString().getBytes());
			stream.write(longitudeTail.getBytes());				
			stream.write(locationTail.getBytes());
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
		}
	}
	

}
