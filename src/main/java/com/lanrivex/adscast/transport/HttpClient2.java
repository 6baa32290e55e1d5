package com.lanrivex.adscast.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP exchange for the XSP steps: open, request (connect), optionally send a body, receive,
 * close. A body given to open makes it a POST, otherwise a GET.
 */
public final class HttpClient2 {
	private HttpURLConnection connection = null;

	public final void open(String url) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("GET");
	}

	public final void open(String url, String contentType, int length) throws IOException {
		open(url);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", contentType);
		connection.setFixedLengthStreamingMode(length);
	}

	/**
	 * Connects, waiting at most timeout milliseconds.
	 */
	public final void request(int timeout) throws IOException {
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.connect();
	}

	public final boolean isOpened() {
		return connection != null;
	}

	public final void send(byte[] data) throws IOException {
		OutputStream out = connection.getOutputStream();
		out.write(data);
		out.close();
	}

	/**
	 * The whole answer body. A status other than 2xx is a failure.
	 */
	public final byte[] receive(int timeout) throws IOException {
		connection.setReadTimeout(timeout);
		int status = connection.getResponseCode();
		if (status < 200 || status >= 300) {
			throw new IOException("HTTP " + status);
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int len;
		while ((len = in.read(chunk)) > 0) {
			body.write(chunk, 0, len);
		}
		in.close();
		return body.toByteArray();
	}

	public final String getUrl() {
		return connection == null ? null : connection.getURL().toString();
	}

	public final void close() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
