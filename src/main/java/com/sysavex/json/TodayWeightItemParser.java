/*
 * Turns a response's data array into WeightItem objects, one per element in array order, returned
 * by getWeightItems; an empty list stands in when data is missing or not an array.
 */
package com.sysavex.json;

import com.sysavex.controller.TimeType;
import com.sysavex.model.WeightItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodayWeightItemParser extends JSONParser<JSONArray>{

	private List<WeightItem> weightItemList;
	
	public TodayWeightItemParser(String jsonData) {
		super(jsonData);
		
		
	}

	@Override
	public void parse(JSONArray jsonArray) {
		weightItemList = new ArrayList<WeightItem>();
		for(int i = 0; i < jsonArray.length(); i++){
			JSONObject currentObj = jsonArray.optJSONObject(i);
			WeightItem item = new WeightItem();
			// number, increase and dry_weight become NaN when absent.
			item.number = currentObj.optDouble("number");
			item.date = currentObj.optString("date");
			// Only type 1 maps to Morning; any other value, including an absent type read as 0,
			// maps to Evening.
			item.timeType = currentObj.optInt("type") == 1? TimeType.Morning : TimeType.Evening;
			item.increase = currentObj.optDouble("increase");
			item.status = currentObj.optInt("status");
			item.dry_weight = currentObj.optDouble("dry_weight");
			weightItemList.add(item);
		}
	}
	
	public List<WeightItem> getWeightItems(){
		return weightItemList;
	}
	
	@Override
	public void onClassCastException() {
		weightItemList = new ArrayList<WeightItem>();
	}
}
