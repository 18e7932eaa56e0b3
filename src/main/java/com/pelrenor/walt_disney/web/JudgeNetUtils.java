package com.pelrenor.walt_disney.web;

import com.pelrenor.walt_disney.utils.SystemContent;

public class JudgeNetUtils {

	/** A usable reply is a JSON object; anything else, null included, is a failure. */
	public static String HanlderResponseData(String response) {
		if (response != null && response.trim().startsWith("{")) {
			return SystemContent.RESPONSE_SUCCESS;
		}
		return SystemContent.RESPONSE_FAILURE;
	}
}
