package com.lanrivex.adscast.service.xspstack;

/**
 * How XspStackSend delivers the bytes it took from the cache.
 */
public abstract class DataSender {
	public abstract void send(byte[] aData) throws SendException;
}
