/*
 * Downloads the body at a URL into a byte array over HttpURLConnection, with a 5 s connect timeout
 * and a 10 s read timeout; nothing is written to disk.
 */
package com.pelrenor.walt_disney.utils.img;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 读取网络图片的原始字节
 */
public class ImageFileCache {

	/** Must run off the main thread; an HTTP error status surfaces as an IOException. */
	public static byte[] getUrlImage(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		InputStream in = null;
		try {
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// read returns -1 only at end of stream; writing just len bytes keeps a short last
			// read from adding stale buffer bytes.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}
}
