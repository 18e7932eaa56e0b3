/*
 * Splits the raw reply on semicolons and keeps the text inside the braces of resultStatus and
 * result; memo is ignored.
 */
package com.pelrenor.walt_disney.utils;

/**
 * Reads Alipay's raw reply "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		for (String param : rawResult.split(";")) {
			// resultStatus must be tested first, because "resultStatus" also starts with "result";
			// reversing the checks would store the status in result.
			if (param.startsWith("resultStatus")) {
				resultStatus = value(param);
			} else if (param.startsWith("result")) {
				result = value(param);
			}
		}
	}

	private static String value(String param) {
		// Takes the text from after the first "={" up to the last "}", so "result={a}" gives "a".
		// A part without these markers throws.
		return param.substring(param.indexOf("={") + 2, param.lastIndexOf("}"));
	}

	/** "9000" means paid. */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
