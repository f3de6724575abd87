package com.tx.ibusiness.imgwidget;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native libcurl binding that both imgwidget HttpClients drive (the .so can't be
 * had). It does the transfer with java.net.HttpURLConnection and keeps libcurl's option and info
 * numbers: URL, POST and its body, header, body and debug callbacks, redirects, and the response
 * code and content type as curl_getinfo gives them. Other options are accepted and ignored.
 */
public class Curl {
	static final int URL = 10002, VERBOSE = 41, POST = 47, POSTFIELDS = 10015, FOLLOWLOCATION = 52,
			HEADERFUNCTION = 20079, WRITEFUNCTION = 20011, DEBUGFUNCTION = 20094,
			INFO_CONTENT_TYPE = 1048594, INFO_RESPONSE_CODE = 2097154;

	public interface Write {
		int callback(byte[] data);
	}

	public interface Debug {
		String[] CURLINFO = { "TEXT", "HEADER_IN", "HEADER_OUT", "DATA_IN", "DATA_OUT", "SSL_DATA_IN",
				"SSL_DATA_OUT" };

		int callback(int infotype, byte[] data);
	}

	private static class Handle {
		String url;
		boolean post, follow, verbose;
		byte[] postfields;
		Write header, body;
		Debug debug;
		String contentType, responseCode;
	}

	private static final AtomicInteger next = new AtomicInteger();
	private static final Map<Integer, Handle> handles = new ConcurrentHashMap<Integer, Handle>();

	public int curl_init() {
		int h = next.incrementAndGet();
		handles.put(h, new Handle());
		return h;
	}

	public int curl_setopt(int curl, int option, String value) {
		if (option == URL)
			handles.get(curl).url = value;
		return 0;
	}

	public int curl_setopt(int curl, int option, long value) {
		Handle h = handles.get(curl);
		if (option == POST)
			h.post = value != 0;
		else if (option == FOLLOWLOCATION)
			h.follow = value != 0;
		else if (option == VERBOSE)
			h.verbose = value != 0;
		return 0;
	}

	public int curl_setopt(int curl, int option, byte[] value) {
		if (option == POSTFIELDS) {
			handles.get(curl).postfields = value;
			handles.get(curl).post = true;
		}
		return 0;
	}

	public int curl_setopt(int curl, int option, Write value) {
		if (option == HEADERFUNCTION)
			handles.get(curl).header = value;
		else if (option == WRITEFUNCTION)
			handles.get(curl).body = value;
		return 0;
	}

	public int curl_setopt(int curl, int option, Debug value) {
		if (option == DEBUGFUNCTION)
			handles.get(curl).debug = value;
		return 0;
	}

	/**
	 * True when the transfer completed, whatever the HTTP status; false when the connection failed
	 * or a callback refused data.
	 */
	public boolean curl_perform(int curl) {
		Handle h = handles.get(curl);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(h.url).openConnection();
			conn.setInstanceFollowRedirects(h.follow);
			if (h.post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				byte[] data = h.postfields == null ? new byte[0] : h.postfields;
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			int code = conn.getResponseCode();
			text(h, "Connected to " + conn.getURL().getHost() + ", HTTP " + code);
			h.responseCode = String.valueOf(code);
			h.contentType = conn.getContentType();
			if (h.header != null) {
				// Only the final response's headers reach the callback, unlike libcurl, which
				// passes every response's headers when following redirects. HttpURLConnection also
				// won't follow a redirect between http and https, which libcurl follows.
				for (int i = 0; conn.getHeaderField(i) != null; i++) {
					String key = conn.getHeaderFieldKey(i);
					if (!give(h.header, ((key == null ? "" : key + ": ") + conn.getHeaderField(i) + "\r\n").getBytes()))
						return false;
				}
				if (!give(h.header, "\r\n".getBytes()))
					return false;
			}
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in != null) {
				byte[] buf = new byte[8192];
				int n;
				try {
					while ((n = in.read(buf)) > 0) {
						byte[] chunk = new byte[n];
						System.arraycopy(buf, 0, chunk, 0, n);
						if (h.body != null && !give(h.body, chunk))
							return false;
					}
				} finally {
					in.close();
				}
			}
			return true;
		} catch (IOException e) {
			text(h, String.valueOf(e));
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private static boolean give(Write w, byte[] data) {
		return w.callback(data) == data.length;
	}

	/**
	 * Only these made-up TEXT lines reach the debug callback; libcurl in verbose mode also passes
	 * the headers and data sent and received.
	 */
	private static void text(Handle h, String s) {
		if (h.verbose && h.debug != null)
			h.debug.callback(0, s.getBytes());
	}

	public String curl_getinfo(int curl, int info) {
		Handle h = handles.get(curl);
		// This is null before any response, where libcurl reports code 0.
		if (info == INFO_RESPONSE_CODE)
			return h.responseCode;
		if (info == INFO_CONTENT_TYPE)
			return h.contentType;
		return null;
	}

	public void curl_cleanup(int curl) {
		handles.remove(curl);
	}
}
