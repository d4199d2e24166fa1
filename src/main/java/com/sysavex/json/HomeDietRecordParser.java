package com.sysavex.json;

import com.sysavex.model.HomeDietRecord;

import org.json.JSONObject;

public class HomeDietRecordParser extends JSONParser<JSONObject>{

	private HomeDietRecord homeDietRecord;
	
	public HomeDietRecordParser(String jsonData) {
		super(jsonData);
		
	}

	/**
	 * Only data.protein is read; if it is missing, the record stays empty (number 0, total null).
	 * number and surplus are NaN when absent.
	 */
	@Override
	public void parse(JSONObject jsonObject) {
		homeDietRecord = new HomeDietRecord();
		JSONObject protein = jsonObject.optJSONObject("protein");
		if (protein == null) {
			return;
		}
		homeDietRecord.number = protein.optDouble("number");
		homeDietRecord.total = protein.optString("total");
		homeDietRecord.surplus = protein.optDouble("surplus");
	}

	public HomeDietRecord getHomeDietRecord(){
		return homeDietRecord;
	}
	
	@Override
	public void onClassCastException() {
		homeDietRecord = new HomeDietRecord();
	}

}
