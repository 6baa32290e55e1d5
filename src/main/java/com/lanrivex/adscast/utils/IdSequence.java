package com.lanrivex.adscast.utils;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdSequence {
	private static IdSequence instance = null;
	private final AtomicInteger counter = new AtomicInteger(1);
	public static synchronized int nextSequence(){
		if (instance == null)
			instance = new IdSequence();
		return instance.counter.getAndIncrement();
	}
}
