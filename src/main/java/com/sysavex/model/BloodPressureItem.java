/*
 * One blood pressure reading: int high and low, a date string and a TimeType.
 */
package com.sysavex.model;

import com.sysavex.controller.TimeType;

public class BloodPressureItem {
	
	public TimeType timeType;
	public String date;
	public int high;
	public int low;

}
