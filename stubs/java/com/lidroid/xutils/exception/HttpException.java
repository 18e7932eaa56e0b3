// Stand-in written for this project: xUtils 2 is not served by any registry.
package com.lidroid.xutils.exception;

/** A transport error or a reply whose status is not 2xx. */
public class HttpException extends Exception {
	public HttpException(String detailMessage) {
		super(detailMessage);
	}
}
