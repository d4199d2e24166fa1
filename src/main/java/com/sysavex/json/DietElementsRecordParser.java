/*
 * Turns a response's data object into a DietRecord. The five entries under "main" become labelled
 * DietRecordMainElement objects, appended in a fixed order. Seventeen numbers under "other" are
 * copied into the record's own fields. parse runs from the JSONParser constructor, so
 * getDietRecord is usable right after construction; it returns an empty DietRecord when data was
 * absent, empty or not an object.
 */
package com.sysavex.json;

import com.sysavex.model.DietRecord;
import com.sysavex.model.DietRecordMainElement;

import org.json.JSONObject;

public class DietElementsRecordParser extends JSONParser<JSONObject>{

	/**
	 * Assigned only by parse or onClassCastException while super(...) runs; because it has no
	 * initializer, the value set there is not reset when the subclass constructor continues.
	 */
	private DietRecord dietRecord;
	
	public DietElementsRecordParser(String jsonData) {
		super(jsonData);
		
		
	}

	@Override
	public void parse(JSONObject jsonObject) {
		dietRecord = new DietRecord();
		JSONObject mainObj = jsonObject.optJSONObject("main");
		JSONObject otherObj = jsonObject.optJSONObject("other");
		// Expects "main" and each of its five keys to be objects; the label given here becomes the
		// element's name, and the add order fixes the list order.
		dietRecord.mainElements.add(createMainElement("蛋白质摄入", mainObj.optJSONObject("protein")));
		dietRecord.mainElements.add(createMainElement("钾摄入", mainObj.optJSONObject("kalium")));
		dietRecord.mainElements.add(createMainElement("磷摄入", mainObj.optJSONObject("phosphor")));
		dietRecord.mainElements.add(createMainElement("钠摄入", mainObj.optJSONObject("natrium")));
		dietRecord.mainElements.add(createMainElement("碳水化合物摄入", mainObj.optJSONObject("carbohydrate")));
		// Each of these fields takes the "number" member of its own sub-object under "other", so
		// "other" and every one of these sub-objects are expected to be present.
		dietRecord.calcium = optValue(otherObj.optJSONObject("calcium"));
		dietRecord.vitamin_a = optValue(otherObj.optJSONObject("vitamin_a"));
		dietRecord.zinc = optValue(otherObj.optJSONObject("zinc"));
		dietRecord.magnesium = optValue(otherObj.optJSONObject("magnesium"));
		dietRecord.vitamin_c = optValue(otherObj.optJSONObject("vitamin_c"));
		dietRecord.fiber_dietary = optValue(otherObj.optJSONObject("fiber_dietary"));
		dietRecord.selenium = optValue(otherObj.optJSONObject("selenium"));
		dietRecord.copper = optValue(otherObj.optJSONObject("copper"));
		dietRecord.fat = optValue(otherObj.optJSONObject("fat"));
		dietRecord.vitamin_e = optValue(otherObj.optJSONObject("vitamin_e"));
		dietRecord.manganese = optValue(otherObj.optJSONObject("manganese"));
		dietRecord.cholesterol = optValue(otherObj.optJSONObject("cholesterol"));
		dietRecord.iron = optValue(otherObj.optJSONObject("iron"));
		dietRecord.thiamine = optValue(otherObj.optJSONObject("thiamine"));
		dietRecord.lactoflavin = optValue(otherObj.optJSONObject("lactoflavin"));
		dietRecord.calory = optValue(otherObj.optJSONObject("calory"));
		dietRecord.carotene = optValue(otherObj.optJSONObject("carotene"));
	}
	
	/**
	 * Builds one entry: number, surplus and total are kept as strings ("" when absent), and status
	 * as an int (0 when absent).
	 */
	private DietRecordMainElement createMainElement(String name, JSONObject jsonObject){
		DietRecordMainElement result = new DietRecordMainElement();
		result.name = name;
		result.number = jsonObject.optString("number");
		result.status = jsonObject.optInt("status");
		result.surplus = jsonObject.optString("surplus");
		result.total = jsonObject.optString("total");
		return result;
	}
	
	/**
	 * optDouble gives the numeric value or NaN, e.g. {"number":12.5} yields 12.5 and {} yields
	 * NaN.
	 */
	private double optValue(JSONObject jsonObject){
		return jsonObject.optDouble("number");
	}
	
	public DietRecord getDietRecord(){
		return dietRecord;
	}
	
	@Override
	public void onClassCastException() {
		dietRecord = new DietRecord();
	}

}
