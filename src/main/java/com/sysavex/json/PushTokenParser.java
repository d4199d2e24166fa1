/*
 * Only the envelope matters here: parse ignores data, leaving getResultCode and getMsg.
 */
package com.sysavex.json;

import org.json.JSONObject;

public class PushTokenParser extends JSONParser<JSONObject> {

	public PushTokenParser(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parse(JSONObject jsonObject) {
	}

}
