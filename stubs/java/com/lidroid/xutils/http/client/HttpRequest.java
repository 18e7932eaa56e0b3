// Stand-in written for this project: xUtils 2 is not served by any registry.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
