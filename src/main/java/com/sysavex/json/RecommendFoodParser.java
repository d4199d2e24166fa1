/*
 * Flattens a recommended-menu data object into one display list. For each meal key "1" to "6" that
 * holds an array, a category header is appended, followed by one detail item per array element.
 * Absent keys are skipped, so {"1":[a,b],"3":[c]} gives breakfast header, a, b, lunch header, c.
 * getCookbooks returns this list, or an empty one when data was missing or not an object.
 */
package com.sysavex.json;

import com.sysavex.model.CookbookItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendFoodParser extends JSONParser<JSONObject>{

	/**
	 * Headers and food rows share this list; each item's timeType ties it to its meal.
	 */
	private ArrayList<CookbookItem> cookbooks;
	
	public RecommendFoodParser(String jsonData) {
		super(jsonData);
	}
	@Override
	public void parse(JSONObject jsonObject) {
		cookbooks = new ArrayList<CookbookItem>();
		// Keys are checked in the fixed order 1 to 6, so meal order in the list does not depend on
		// key order in the JSON.
		JSONArray array = jsonObject.optJSONArray("1");
		if(array != null){
			CookbookItem cookbookCategory = new CookbookItem();
			int timeType = CookbookItem.TIME_TYPE_BREAKFAST;
			cookbookCategory.title = "早餐";
			// dataType 1 marks a category header, 2 a food item
			cookbookCategory.dataType = CookbookItem.DATA_TYPE_CATEGORY;
			cookbookCategory.timeType = timeType;
			cookbooks.add(cookbookCategory);
			
			optItem(timeType,array);
		}
		array = jsonObject.optJSONArray("2");
		if(array != null){
			CookbookItem cookbookCategory = new CookbookItem();
			int timeType = CookbookItem.TIME_TYPE_BREAKFAST_EXTRA;
			cookbookCategory.title = "上午加餐";
			cookbookCategory.dataType = CookbookItem.DATA_TYPE_CATEGORY;
			cookbookCategory.timeType = timeType;
			cookbooks.add(cookbookCategory);
			
			optItem(timeType,array);
		}
		array = jsonObject.optJSONArray("3");
		if(array != null){
			CookbookItem cookbookCategory = new CookbookItem();
			int timeType = CookbookItem.TIME_TYPE_LUNCH;
			cookbookCategory.title = "午餐";
			cookbookCategory.dataType = CookbookItem.DATA_TYPE_CATEGORY;
			cookbookCategory.timeType = timeType;
			cookbooks.add(cookbookCategory);
			
			optItem(timeType,array);
		}
		array = jsonObject.optJSONArray("4");
		if(array != null){
			CookbookItem cookbookCategory = new CookbookItem();
			int timeType = CookbookItem.TIME_TYPE_LUNCH_EXTRA;
			cookbookCategory.title = "中午加餐";
			cookbookCategory.dataType = CookbookItem.DATA_TYPE_CATEGORY;
			cookbookCategory.timeType = timeType;
			cookbooks.add(cookbookCategory);
			
			optItem(timeType,array);
		}
		array = jsonObject.optJSONArray("5");
		if(array != null){
			CookbookItem cookbookCategory = new CookbookItem();
			int timeType = CookbookItem.TIME_TYPE_DINNER;
			cookbookCategory.title = "晚餐";
			cookbookCategory.dataType = CookbookItem.DATA_TYPE_CATEGORY;
			cookbookCategory.timeType = timeType;
			cookbooks.add(cookbookCategory);
			
			optItem(timeType,array);
		}
		array = jsonObject.optJSONArray("6");
		if(array != null){
			CookbookItem cookbookCategory = new CookbookItem();
			int timeType = CookbookItem.TIME_TYPE_DINNER_EXTRA;
			cookbookCategory.title = "晚上加餐";
			cookbookCategory.dataType = CookbookItem.DATA_TYPE_CATEGORY;
			cookbookCategory.timeType = timeType;
			cookbooks.add(cookbookCategory);
			
			optItem(timeType,array);
		}
	}

	@Override
	public void onClassCastException() {
		cookbooks = new ArrayList<CookbookItem>();
	}

	public List<CookbookItem> getCookbooks(){
		return cookbooks;
	}
	
	/**
	 * Appends one detail item per element, in array order, each tagged with the meal's timeType;
	 * every element is expected to be an object.
	 */
	private void optItem(int timeType, JSONArray jsonArray){
		for(int i = 0; i < jsonArray.length(); i++){
			JSONObject currentObj = jsonArray.optJSONObject(i);
			CookbookItem cookbookItem = new CookbookItem();
			cookbookItem.dataType = CookbookItem.DATA_TYPE_DETAIL;
			cookbookItem.timeType = timeType;
			cookbookItem.recordId = currentObj.optInt("id");
			cookbookItem.title = currentObj.optString("title");
			cookbookItem.fid = currentObj.optInt("fid");
			// tag is a "|"-separated string, escaped because split takes a regex: "low salt|soft"
			// gives two tags, and an absent tag gives a one-element array holding "".
			cookbookItem.tag = currentObj.optString("tag").split("\\|");
			cookbookItem.unit = currentObj.optString("unit");
			cookbookItem.amount = currentObj.optString("amount");
			cookbookItem.weight = currentObj.optString("weight");
			// NaN when protein is absent.
			cookbookItem.protein = currentObj.optDouble("protein");
			cookbookItem.thumb_img = currentObj.optString("thumb_img");
			// units is optional; each entry keeps an int amount, unlike the item's string amount,
			// and a double weight.
			JSONArray units = currentObj.optJSONArray("units");
			if(units != null){
				for(int j = 0; j < units.length(); j++){
					JSONObject currentUnit = units.optJSONObject(j);
					CookbookItem.Unit unit = new CookbookItem.Unit();
					unit.amount = currentUnit.optInt("amount");
					unit.unit = currentUnit.optString("unit");
					unit.weight = currentUnit.optDouble("weight");
					cookbookItem.units.add(unit);
				}
				
			}
			cookbooks.add(cookbookItem);
		}
	}
	
}
