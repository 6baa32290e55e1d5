package com.lanrivex.adscast.service.xspstack;

public final class DisconnectException extends Exception {
	private static final long serialVersionUID = 1L;

	public DisconnectException(String message) {
		super(message);
	}
}
