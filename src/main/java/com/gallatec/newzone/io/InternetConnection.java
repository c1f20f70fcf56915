/*
 * Wraps one HttpURLConnection. connect opens it and sets both timeouts; then either sendAndGet
 * makes a plain request or login posts a form, and both read the whole body into a byte array.
 * connect has to come first, because every other call uses the connection it creates.
 */
package com.gallatec.newzone.io;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One HTTP exchange with the store's server. The timeout is in ms for both connecting and
 * reading; 0 means none.
 */
public class InternetConnection {

	private final String url;
	private final int timeout;
	private HttpURLConnection connection;

	public InternetConnection(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void connect() throws Exception {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
	}

	/** GET of the url; returns the response body. */
	public byte[] sendAndGet() throws Exception {
		return read();
	}

	/** POST of the username and password as form fields to the url; returns the response body. */
	public byte[] login(String username, String password) throws Exception {
		// Both values are URL-encoded as UTF-8, so a password "a&b" is sent as a%26b and stays one
		// field.
		byte[] body = ("username=" + URLEncoder.encode(username, "UTF-8") + "&password="
				+ URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8");
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = connection.getOutputStream();
		os.write(body);
		os.close();
		return read();
	}

	private byte[] read() throws Exception {
		InputStream is = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads 4096 bytes at a time until the end of the stream, holding the whole body in
		// memory.
		for (int n; (n = is.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		is.close();
		return out.toByteArray();
	}

	public boolean isOpen() {
		return connection != null;
	}

	/**
	 * Calling this twice, or before connect, does nothing; afterwards isOpen returns false.
	 */
	public void disconnect() throws Exception {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
