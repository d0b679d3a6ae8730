/*
 * Wraps HttpURLConnection for one blocking request at a time: set the URL, verb, headers and an
 * optional body, call sendRequest, then read getHttpStatus and getContent. sendRequest clears the
 * URL, verb, body and headers in every case, so each request needs them set again. Status and
 * content stay until the next send. A positive time limit covers connecting and reading together.
 */
package com.jalritro.xplib;

import android.os.Build;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class HttpRequest {
	public static final int READ_BUFFER_SIZE = 256 * 1024; // 256k

	public static final int INVALID_HTTP_STATUS = 0;

	private HttpURLConnection m_Connection = null;

	private String m_Url = null;
	private String m_Verb = null;

	/**
	 * 0 after a failed send; otherwise the server's code, which can be 4xx or 5xx.
	 */
	private int m_HttpStatus = INVALID_HTTP_STATUS;

	private byte[] m_Entity = null;
	private byte[] m_Content = null;

	private Map<String, String> m_Headers = new HashMap<String, String>();

	static {
		// Build.VERSION.SDK holds the API level as a string. Keep-alive is turned off below FROYO.
		int ver = Integer.parseInt(Build.VERSION.SDK);
		if (ver < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	public void setUrl(String url) {
		m_Url = url;
	}

	public void setVerbose(String verb) {
		m_Verb = verb;
	}

	public void setAuthorization(String user, String password) {
		String auth = user + ":" + password;
		// NO_WRAP keeps the Base64 text on one line, because a line break would end the header
		// value early.
		String cred = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);

		m_Headers.put("Authorization", "Basic " + cred);
	}

	public void setHeader(String name, String val) {
		m_Headers.put(name, val);
	}

	public void setEntity(byte[] entity) {
		m_Entity = entity;
	}

	/**
	 * Returns true whenever a response was read, even one with an error status; any exception
	 * gives false, status 0 and null content.
	 */
	public boolean sendRequest(final int msec) {
		try {
			URL url = new URL(m_Url);

			m_Connection = (HttpURLConnection) url.openConnection();
			m_Connection.setRequestMethod(m_Verb);
			m_Connection.setInstanceFollowRedirects(true);
			m_Connection.setUseCaches(false);
			m_Connection.setDoInput(true);

			if (msec > 0)
				m_Connection.setConnectTimeout(msec);
			if (m_Entity != null)
				m_Connection.setDoOutput(true);

			// set headers,NOTICE: must before connect
			final long start = System.nanoTime();
			for (Map.Entry<String, String> entry : m_Headers.entrySet()) {
				m_Connection.setRequestProperty(entry.getKey(),
						entry.getValue());
			}

			m_Connection.connect(); // try connect, maybe failed

			if (msec > 0) {
				// Time spent connecting comes off the reading budget. For example, msec 5000 with
				// a 1200 ms connect leaves a 3800 ms read timeout, while a connect taking 5000 ms
				// or more throws and sendRequest returns false.
				final int consume = (int) ((System.nanoTime() - start) / 1000000);
				final int useMsec = msec - consume;
				if (useMsec <= 0)
					throw new java.net.SocketTimeoutException("connecting used the time limit");
				m_Connection.setReadTimeout(useMsec);
			}

			if (m_Entity != null) {
				BufferedOutputStream out = new BufferedOutputStream(
						m_Connection.getOutputStream());
				out.write(m_Entity);
				// Closing the stream completes the body before the response is read.
				out.close();
			}

			readResponse();
		} catch (Exception e) {
			m_HttpStatus = INVALID_HTTP_STATUS;
			m_Content = null;
			return false;
		} finally {
			m_Url = null;
			m_Verb = null;
			m_Entity = null;
			m_Headers.clear();

			if (m_Connection != null) {
				m_Connection.disconnect();
				m_Connection = null;
			}
		}

		return true;
	}

	public int getHttpStatus() {
		return m_HttpStatus;
	}

	public byte[] getContent() {
		return m_Content;
	}

	// --------------------------------------------------------
	// internal functions
	// --------------------------------------------------------
	private void readResponse() throws IOException {
		// getInputStream throws on 4xx and 5xx responses, so the error stream is read instead. It is
		// null when such a response has no body, and the content is then empty.
		InputStream in;

		// connection ok, maybe status is 4xx or 5xx
		try {
			in = m_Connection.getInputStream();
		} catch (IOException e) {
			in = m_Connection.getErrorStream();
		}

		// -1 means there is no valid HTTP status line, and it is treated as a failed send.
		int status = m_Connection.getResponseCode();
		if (status == -1) {
			throw new IOException("no valid response code");
		}
		m_HttpStatus = status; // NOTICE: set status value
		// A response with no body still counts as success, with empty content.
		if (in == null) {
			m_Content = new byte[0];
			return;
		}

		in = new BufferedInputStream(in);

		// 透明压缩支持
		String encoding = m_Connection.getContentEncoding();
		// gzip and deflate bodies are decompressed here and identity is read as is; any other
		// encoding throws, so sendRequest returns false.
		if (encoding != null) {
			if (encoding.equalsIgnoreCase("gzip")) {
				in = new GZIPInputStream(in);
			} else if (encoding.equalsIgnoreCase("deflate")) {
				in = new InflaterInputStream(in);
			} else if (!encoding.equalsIgnoreCase("identity")) {
				throw new IOException("unsupported Content-Encoding: "
						+ encoding);
			}
		}

		byte[] buff = new byte[READ_BUFFER_SIZE];

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// Reads until end of stream, so the content is the whole body with no size limit.
		for (int size = in.read(buff); size >= 0; size = in.read(buff)) {
			out.write(buff, 0, size);
		}

		m_Content = out.toByteArray();
	}
}
