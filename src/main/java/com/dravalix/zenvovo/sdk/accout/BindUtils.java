package com.dravalix.zenvovo.sdk.accout;

import android.util.Base64;

public class BindUtils {

	/**
	 * Encodes with the platform default charset. NO_WRAP keeps the output on one line. A null text
	 * throws.
	 */
	public static String stringToBase64(String text) {
		return Base64.encodeToString(text.getBytes(),
				Base64.NO_WRAP);
	}

}
