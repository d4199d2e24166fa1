/*
 * Collects each element of a response's data array as a string, in array order, into the list
 * getDates returns; an empty list replaces it when data is missing or not an array.
 */
package com.sysavex.json;

import com.sysavex.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HistoryDialyzeResultParser extends JSONParser<JSONArray>{

	@Override
	public void onClassCastException() {
		dates = new ArrayList<String>();
		
	}

	private List<String> dates;
	
	public HistoryDialyzeResultParser(String jsonData) {
		super(jsonData);
		
	}

	@Override
	public void parse(JSONArray jsonArray) {
		dates = new ArrayList<String>();
		for(int i = 0; i < jsonArray.length(); i++){
			try {
				// A JSONException from get is printed and only that element is skipped.
				Object o = jsonArray.get(i);
				dates.add(o.toString());
				LogUtils.d("history", o.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public List<String> getDates(){
		return dates;
	}

}
