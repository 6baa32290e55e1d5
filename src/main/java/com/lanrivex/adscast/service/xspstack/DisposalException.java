package com.lanrivex.adscast.service.xspstack;

public final class DisposalException extends Exception {
	private static final long serialVersionUID = 1L;

	public DisposalException(String message) {
		super(message);
	}
}
