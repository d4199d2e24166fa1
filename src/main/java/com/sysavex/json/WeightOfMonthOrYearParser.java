/*
 * Turns a JSON object keyed by period labels into a list of WeightOfMonthOrYear entries. Each
 * top-level key becomes an entry's date, and each key inside its nested object becomes an integer
 * evaluate paired with its double value. parse rebuilds the list from scratch,
 * getWeightOfMonthOrYear returns it, and onClassCastException resets it to an empty list.
 */
package com.sysavex.json;

import com.sysavex.model.WeightOfMonthOrYear;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightOfMonthOrYearParser extends JSONParser<JSONObject> {
    private List<WeightOfMonthOrYear> weights;

    public WeightOfMonthOrYearParser(String jsonData) {
        super(jsonData);
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        weights = new ArrayList<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            WeightOfMonthOrYear weightOfMonthOrYear = new WeightOfMonthOrYear();
            String mainKey = keys.next();
            weightOfMonthOrYear.date = mainKey;
            // Every top-level value must be a JSON object, since keys() is called on the result
            // directly, outside the try.
            JSONObject data = jsonObject.optJSONObject(mainKey);
            Iterator<String> dataKeys = data.keys();
            // A non-numeric inner key makes parseInt throw a NumberFormatException. The catch
            // stops reading that entry's remaining keys, but the entry is still added with the
            // items read so far. Items follow the order JSONObject.keys() yields.
            try {
                while (dataKeys.hasNext()) {
                    String key = dataKeys.next();
                    WeightOfMonthOrYear.WeightItem weightItem = new WeightOfMonthOrYear.WeightItem();
                    weightItem.evaluate = Integer.parseInt(key);
                    weightItem.values = data.optDouble(key);
                    weightOfMonthOrYear.weightItems.add(weightItem);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            weights.add(weightOfMonthOrYear);
        }
    }

    public List<WeightOfMonthOrYear> getWeightOfMonthOrYear() {
        return weights;
    }

    @Override
    public void onClassCastException() {
        weights = new ArrayList<>();
    }
}
