/*
 * Reminder data: an int time code, plus time, date, address and today's weather as strings.
 */
package com.sysavex.model;

public class DialyzeNoUserRemind {
	
	/** 提醒时间代码 */
	public int time_code;
	/** 透析时间 */
	public String time;
	/** 当前日期 */
	public String date;
	/** 当前地址 */
	public String addr;
	public String today_weather;
}
