package com.sysavex.model;

public class DialyzeRemind {
	/** 提醒时间代码 */
	public String time_code;
	/** 透析日期 */
	public String scheduling_date;
	/** 今日天气 */
	public String today_weather;
	/** 患者姓名 */
	public String name;
}
