package com.pelrenor.walt_disney.utils;

public class CommonUtils {

	/** Mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMoblie(String mobile) {
		return mobile.matches("1[3-9]\\d{9}");
	}
}
