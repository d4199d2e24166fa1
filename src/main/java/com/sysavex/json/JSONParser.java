/*
 * Base for the response parsers. The constructor reads the envelope's "status" and "msg", then
 * passes its "data" value, cast to T, to the subclass's parse. When data is absent, empty or of
 * another JSON type, it calls onClassCastException instead.
 */
package com.sysavex.json;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONParser<T>{
	public static final int ERROR = 0;
	public static final int OK = 1;

	private int resultCode = ERROR;
	private String msg;
	private JSONObject rootObject;

	public abstract void parse(T jsonObject) throws JSONException;


	/**
	 * parse runs inside this constructor, before any subclass field initializer. Invalid JSON
	 * leaves resultCode at ERROR and msg null, and neither hook is called.
	 */
	public JSONParser(String jsonData) {
		if (jsonData == null){
			resultCode = ERROR;
			msg = "数据不能为空!";
			return;
		}
		try {
			rootObject = new JSONObject((jsonData));

			// A missing status reads as 0, which equals ERROR.
			resultCode = rootObject.optInt("status");
			msg = rootObject.optString("msg");

			Object data = rootObject.opt("data");
			if (data != null && TextUtils.isEmpty(data.toString()) == false){
				try{
					@SuppressWarnings("unchecked")
					T t = (T) data;
					parse(t);
				}catch(ClassCastException classCastException){
					classCastException.printStackTrace();
					onClassCastException();
				}
				
			} else{
				onClassCastException();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}
	
	public void onClassCastException(){
		
	}
	
	protected JSONObject getRootObject() {
		return rootObject;
	}
}
