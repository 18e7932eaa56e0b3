/*
 * Sends one file as a hand-built multipart/form-data POST over HttpURLConnection and returns the
 * reply text. The body is the opening boundary with the part headers, then the raw file bytes,
 * then the closing boundary. copy streams both the file upload and the reply download.
 */
package com.pelrenor.walt_disney.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpLoadUtil {

	/**
	 * Posts the file as the multipart part named field and returns the reply body. Blocks, so it
	 * runs off the main thread; a transport error or a non-2xx status throws IOException.
	 */
	public static String uploadFileed(File file, String url, String field) throws IOException {
		// The boundary includes the current time, which makes it unlikely to appear inside the
		// file bytes.
		String boundary = "----upload" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field
				+ "\"; filename=\"" + file.getName()
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		copy(new FileInputStream(file), out);
		// The closing delimiter is the same token followed by two dashes, which ends the multipart
		// body.
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		// getResponseCode completes the request and waits for the status. Integer division accepts
		// any status from 200 to 299: 201/100 is 2, while 404/100 is 4.
		if (conn.getResponseCode() / 100 != 2) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		copy(conn.getInputStream(), body);
		conn.disconnect();
		// The reply is always decoded as UTF-8, whatever charset the server declares.
		return body.toString("UTF-8");
	}

	/**
	 * Copies in 8 KB chunks until the end of the stream, then closes only the input; the output
	 * stays open for the caller.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
	}
}
