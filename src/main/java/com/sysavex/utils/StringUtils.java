package com.sysavex.utils;

import android.text.TextUtils;

public class StringUtils {

	/**
	 * True only for a non-empty id with at least one character other than '0'. "000" is rejected.
	 */
	public static boolean verifyDeviceId(String deviceid){
		boolean f = false;
		if (!TextUtils.isEmpty(deviceid)) {
			boolean flag = true;
			for (int i=0; i < deviceid.length(); i++ ) {
				if (deviceid.charAt(i) != '0') {
					flag = false;
					break;
				}
			}
			if (!flag) {
				f = true;
			}
		}
		return f;
	}
	
	public static String format2Point(double doubleValue){
		return String.format("%.2f", doubleValue);
	}
	
	public static String formatNPoint(double doubleValue,int n){
		return String.format("%."+n+"f", doubleValue);
	}

}
