/*
 * Static helpers read the device's Android id, system version, model, network type, IMEI and Wi-Fi
 * MAC address. They also build the lowercase MD5 sign that ZenvoVoPlatformSdkApi.post adds to each
 * request from its fields and the app key. The IMEI and MAC reads return "" instead of throwing
 * when the system refuses them.
 */
package com.dravalix.zenvovo.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The device's ids and state, and the MD5 signs of requests.
 */
public class HWUtils {

	public static String getAndroidId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getPhoneVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * wifi, mobile or none.
	 */
	public static String getNetType(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected network other than Wi-Fi, such as Ethernet, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/**
	 * "" where the system refuses the id.
	 */
	public static String getImei(Context ctx) {
		try {
			String imei = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * "" where the system refuses the address.
	 */
	public static String getLocalMacAddress(Context ctx) {
		try {
			WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String stringTo32LowerCaseMD5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Masking with 0xff and printing two hex digits per byte turns the 16-byte digest
				// into exactly 32 lowercase characters, keeping leading zeros such as "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Any failure, including a null text, comes out unchecked as an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The sign of a request: MD5 of its fields as key=value in key order, joined by "&", then "#"
	 * and the key.
	 */
	public static String sign(Map<String, String> fields, String key) {
		StringBuilder text = new StringBuilder();
		// The TreeMap orders the fields by key, so the sign does not depend on the HashMap's
		// order; e.g. {grant_type=guest, cp_id=7} with key k gives the MD5 of
		// "cp_id=7&grant_type=guest#k". A null value is written as "null".
		for (Map.Entry<String, String> field : new TreeMap<String, String>(fields).entrySet()) {
			text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
		}
		return stringTo32LowerCaseMD5(text.append('#').append(key).toString());
	}
}
