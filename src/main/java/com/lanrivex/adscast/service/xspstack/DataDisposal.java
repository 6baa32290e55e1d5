package com.lanrivex.adscast.service.xspstack;

/**
 * What XspStackDisposal does with the bytes received.
 */
public abstract class DataDisposal {
	public abstract void dispose(byte[] aData) throws DisposalException;
}
