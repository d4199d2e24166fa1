/*
 * Reads a user's profile strings from the response's data object. Every field stays null until
 * parse runs, and parse does not run when data is missing or not an object, because
 * onClassCastException is not overridden.
 */
package com.sysavex.json;

import org.json.JSONObject;

public class UserInfoParser extends JSONParser<JSONObject>{

	private String name;
	private String headimg;
	private String phone;
	private String sex;
	private String weight;
	private String birthday;
	private String dialyzeAddr;
	private String week;
	private String time;
	private String time_code;
	
	public UserInfoParser(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parse(JSONObject jsonObject) {
		name = jsonObject.optString("name");
		headimg = jsonObject.optString("headimg");
		phone = jsonObject.optString("phone");
		sex = jsonObject.optString("sex");
		// Three fields take differently named keys: weight from dry_weight, birthday from
		// date_of_birth and dialyzeAddr from medical_addr.
		weight = jsonObject.optString("dry_weight");
		birthday = jsonObject.optString("date_of_birth");
		dialyzeAddr = jsonObject.optString("medical_addr");
		
		// assess_time is optional; without it, time, week and time_code stay null rather than
		// becoming "".
		JSONObject assess_time = jsonObject.optJSONObject("assess_time");
		if(assess_time != null){
			time = assess_time.optString("time");
			week = assess_time.optString("week");
			time_code = assess_time.optString("time_code");
		}
	}
	
	public String getName(){
		return name;
	}
	
	public String getHeadimg(){
		return headimg;
	}
	
	public String getPhone(){
		return phone;
	}
	
	public String getSex(){
		return sex;
	}
	
	public String getWeight(){
		return weight;
	}
	
	public String getBirthday(){
		return birthday;
	}
	
	public String getDialyzeAddr(){
		return dialyzeAddr;
	}
	
	public String getWeek(){
		return week;
	}
	
	public String getTime(){
		return time;
	}
	
	public String getTime_code(){
		return time_code;
	}
}
