/*
 * Converts a JSON array of blood-pressure readings into BloodPressureItem objects with time of
 * day, high, low and date. parse builds a fresh list on each call; the class-cast hook supplies an
 * empty list instead.
 */
package com.sysavex.json;

import com.sysavex.controller.TimeType;
import com.sysavex.model.BloodPressureItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析血压数据对象
 */
public class BloodPressureItemParser extends JSONParser<JSONArray> {
    private List<BloodPressureItem> bloodPressureItems;

    public BloodPressureItemParser(String jsonData) {
        super(jsonData);
    }

    @Override
    public void parse(JSONArray jsonArray) {
        bloodPressureItems = new ArrayList<BloodPressureItem>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject currentObj = jsonArray.optJSONObject(i);
            BloodPressureItem item = new BloodPressureItem();
            // Only type 1 means morning; every other value, including 2 or a missing key read as
            // 0, maps to evening.
            item.timeType = currentObj.optInt("type") == 1 ? TimeType.Morning : TimeType.Evening;
            // Readings are taken as ints; optInt gives 0 when the key is absent.
            item.high = currentObj.optInt("high");
            item.low = currentObj.optInt("low");
            item.date = currentObj.optString("date");
            bloodPressureItems.add(item);
        }
    }

    public List<BloodPressureItem> getBloodPressureItems() {
        return bloodPressureItems;
    }

    @Override
    public void onClassCastException() {
        bloodPressureItems = new ArrayList<>();
    }
}
