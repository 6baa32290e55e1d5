package com.lanrivex.adscast.service.xspstack;

public abstract class XspStackStep {
	public abstract void execute() throws ConnectException,
			DisconnectException, DisposalException, ReceiveException,
			SendException;
}
