/*
 * Builds a DialyzeWeight from one object holding a start date and two optional arrays: dry-weight
 * points by date and before/after body weights per treatment. Each array is walked separately into
 * its own list, so the two lists may differ in length. parse starts from a new DialyzeWeight on
 * each call, and the class-cast hook stores an empty one.
 */
package com.sysavex.json;

import com.sysavex.model.DialyzeWeight;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 透析体重变化数据的解析
 */
public class DialyzeWeightParser extends JSONParser<JSONObject> {
    private DialyzeWeight dialyzeWeight;

    public DialyzeWeightParser(String jsonData) {
        super(jsonData);
    }

    @Override
    public void parse(JSONObject object) throws JSONException {
        dialyzeWeight = new DialyzeWeight();
        dialyzeWeight.start_treate_date = object.optString("start_treate_date");
        JSONArray dry_weight_array = object.optJSONArray("dry_weight");
        JSONArray weight_array = object.optJSONArray("weight");
        // A missing dry_weight or weight array just leaves that list empty; the other array is
        // still read.
        if (dry_weight_array != null) {
            for (int i = 0; i < dry_weight_array.length(); i++) {
                JSONObject obj = dry_weight_array.optJSONObject(i);
                DialyzeWeight.DryWeight weight = new DialyzeWeight.DryWeight();
                weight.date = obj.optString("date");
                // Each dry-weight point keeps its value under the reply key weight; optDouble
                // gives NaN when it is absent.
                weight.dry_weight = obj.optDouble("weight");
                dialyzeWeight.dryWeights.add(weight);
            }
        }
        if (weight_array != null){
            for (int i = 0; i < weight_array.length(); i++){
                JSONObject obj = weight_array.optJSONObject(i);
                DialyzeWeight.Weight weight = new DialyzeWeight.Weight();
                weight.bodyweight_bef = obj.optDouble("bodyweight_bef");
                weight.bodyweight_after = obj.optDouble("bodyweight_after");
                weight.treate_date = obj.optString("treate_date");
                dialyzeWeight.weights.add(weight);
            }
        }

    }

    public DialyzeWeight getDialyzeWeight() {
        return dialyzeWeight;
    }

    @Override
    public void onClassCastException() {
        dialyzeWeight = new DialyzeWeight();
    }
}
