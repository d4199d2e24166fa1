/*
 * Takes "headimg" from an upload response's data object; getHeadimg returns "" when the key is
 * absent, and null when data was not an object.
 */
package com.sysavex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUserPhotoParser extends JSONParser<JSONObject>{
	
	private String headimg;
	
	public UploadUserPhotoParser(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parse(JSONObject jsonObject) throws JSONException {
		headimg = jsonObject.optString("headimg");
	}

	public String getHeadimg(){
		return headimg;
	}
}
