/*
 * Static helpers that reject empty or all-zero device ids and format doubles to a fixed number of
 * decimals in the default locale.
 */
package com.sysavex.utils;

import android.text.TextUtils;

public class StringUtils {

	public static boolean verifyDeviceId(String deviceid){
		boolean valid = false;
		if (!TextUtils.isEmpty(deviceid)) {
			boolean allZeros = true;
			for (int i=0; i < deviceid.length(); i++ ) {
				if (deviceid.charAt(i) != '0') {
					allZeros = false;
					break;
				}
			}
			if (!allZeros) {
				valid = true;
			}
		}
		return valid;
	}
	
	public static String format2Point(double doubleValue){
		return String.format("%.2f", doubleValue);
	}
	
	public static String formatNPoint(double doubleValue,int n){
		// n is spliced into the pattern, so n = 3 gives "%.3f".
		return String.format("%."+n+"f", doubleValue);
	}

}
