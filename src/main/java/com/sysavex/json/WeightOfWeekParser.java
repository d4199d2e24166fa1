/*
 * Fills a WeightOfWeek from a JSON object: a start date string, a dry_weight array of date/weight
 * pairs and a weight array of date/number/type readings. Each array is copied into its own list in
 * array order. getWeightOfWeek returns the result, and onClassCastException replaces it with an
 * empty WeightOfWeek.
 */
package com.sysavex.json;

import com.sysavex.model.WeightOfWeek;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightOfWeekParser extends JSONParser<JSONObject> {
	private WeightOfWeek weightOfWeek;
	
	public WeightOfWeekParser(String jsonData) {
		super(jsonData);
	}

	@Override
	public void parse(JSONObject jsonObject) throws JSONException {
		weightOfWeek = new WeightOfWeek();
		// Both arrays must be present, because their lengths are read directly.
		JSONArray dry_weight = jsonObject.optJSONArray("dry_weight");
		JSONArray weight = jsonObject.optJSONArray("weight");
		weightOfWeek.weight_start_date = jsonObject.optString("weight_start_date");
		for (int i = 0; i < dry_weight.length(); i++) {
			JSONObject currentItem = dry_weight.optJSONObject(i);
			WeightOfWeek.DryWeight dryWeight = new WeightOfWeek.DryWeight();
			dryWeight.date = currentItem.optString("date");
			dryWeight.weight = currentItem.optDouble("weight");
			weightOfWeek.dryWeights.add(dryWeight);
		}
		
		for (int i = 0; i < weight.length(); i++) {
			JSONObject currentItem = weight.optJSONObject(i);
			WeightOfWeek.Weight c_weight = new WeightOfWeek.Weight();
			c_weight.date = currentItem.optString("date");
			c_weight.number = currentItem.optDouble("number");
			// type is kept as a raw int, 0 when absent, unlike WeightItemParser, which maps it to
			// TimeType.
			c_weight.type = currentItem.optInt("type");
			weightOfWeek.weights.add(c_weight);
		}
	}
	
	public WeightOfWeek getWeightOfWeek() {
		return weightOfWeek;
	}
	
	@Override
	public void onClassCastException() {
		weightOfWeek = new WeightOfWeek();
	}
}
