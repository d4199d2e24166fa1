/*
 * Builds a WeightList from a JSON object. parse walks the "list" array, turning each element into
 * a WeightItem, and then reads the top-level dry_weight. getWeightList returns that result, and
 * onClassCastException puts an empty WeightList in its place. Each parse call replaces the
 * previous list.
 */
package com.sysavex.json;

import com.sysavex.controller.TimeType;
import com.sysavex.model.WeightItem;
import com.sysavex.model.WeightList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightItemParser extends JSONParser<JSONObject> {
    private WeightList weightList;

    public WeightItemParser(String jsonData) {
        super(jsonData);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        weightList = new WeightList();
        // The "list" key must hold an array, because its length is read without a null check.
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject currentObj = jsonArray.optJSONObject(i);
            WeightItem item = new WeightItem();
            item.number = currentObj.optDouble("number");
            item.date = currentObj.optString("date");
            // Only type 1 maps to Morning; any other value, including 0 when the key is absent,
            // gives Evening. Missing numbers come back from optDouble as NaN.
            item.timeType = (currentObj.optInt("type") == 1 ? TimeType.Morning : TimeType.Evening);
            item.increase = currentObj.optDouble("increase");
            item.status = currentObj.optInt("status");
            weightList.weightItems.add(item);
        }
        weightList.dryWeight = jsonObject.optDouble("dry_weight");
    }

    public WeightList getWeightList() {
        return weightList;
    }

    @Override
    public void onClassCastException() {
        weightList = new WeightList();
    }
}
