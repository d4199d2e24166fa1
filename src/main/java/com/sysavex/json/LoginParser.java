/*
 * Reads token, ackout, uid and user_type from a login response's data object. Absent keys give ""
 * or 0; all four stay null or 0 when data was not an object.
 */
package com.sysavex.json;

import org.json.JSONObject;

public class LoginParser extends JSONParser<JSONObject> {
	
	private String token;
	private int ackout;
	private int uid;
	private int userType;
	
	public LoginParser(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parse(JSONObject jsonObject) {
		token = jsonObject.optString("token");
		ackout = jsonObject.optInt("ackout");
		uid = jsonObject.optInt("uid");
		userType = jsonObject.optInt("user_type");
	}
	
	public String getToken(){
		return token;
	}
	
	public int getAckout(){
		return ackout;
	}
	
	public int getUid(){
		return uid;
	}
	
	public int getUserType(){
		return userType;
	}
	
	/**
	 * True only when user_type was exactly 1.
	 */
	public boolean isBethune(){
		return (userType == 1);
	}
}
