package com.lanrivex.adscast.service;

import java.io.ByteArrayOutputStream;

/**
 * The byte cache the steps share: the request built before sending, then the answer received.
 */
public final class ByteStream {
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();
	public final Reader buffer = new Reader();

	public final class Reader {
		/**
		 * Copies the first count cached bytes into dst; the cache keeps them until reset.
		 */
		public final void read(byte[] dst, int count) {
			System.arraycopy(data.toByteArray(), 0, dst, 0, count);
		}
	}

	public final int size() {
		return data.size();
	}

	public final void reset() {
		data.reset();
	}

	public final void write(byte[] bytes) {
		if (bytes != null)
			data.write(bytes, 0, bytes.length);
	}
}
