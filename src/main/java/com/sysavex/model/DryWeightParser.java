/*
 * Reads the top-level dry_weight of a JSON object into a float, which getDryWeight returns.
 */
package com.sysavex.model;

import com.sysavex.json.JSONParser;

import org.json.JSONException;
import org.json.JSONObject;

public class DryWeightParser extends JSONParser<JSONObject>{

	private float weight;

	public DryWeightParser(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parse(JSONObject object) throws JSONException {
		 // A missing key gives NaN, and the float cast keeps it NaN; onClassCastException sets 0
		 // instead.
		 weight = (float) object.optDouble("dry_weight");
	}
	
	@Override
	public void onClassCastException() {
		weight = (float) 0.0;
	}

	public float getDryWeight() {
		return weight;
	}

}
