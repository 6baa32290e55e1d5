package com.lanrivex.adscast.service.xspstack;

public final class ReceiveException extends Exception {
	private static final long serialVersionUID = 1L;

	public ReceiveException(String message) {
		super(message);
	}
}
