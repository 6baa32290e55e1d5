package com.lanrivex.adscast.service.xspstack;

public final class ConnectException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConnectException(String message) {
		super(message);
	}
}
