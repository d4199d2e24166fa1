/*
 * Fills one CookbookDetail from a single food object: ids and names, serving amount and weight, a
 * tag list split from one string, 23 nutrient values and two image URLs. parse creates a new
 * detail object on each call, and the class-cast hook stores an empty one so the getter does not
 * hand back null.
 */
package com.sysavex.json;

import com.sysavex.model.CookbookDetail;

import org.json.JSONObject;

public class CookbookDetailParser extends JSONParser<JSONObject> {

    private CookbookDetail cookbookDetail;

    public CookbookDetailParser(String jsonData) {
        super(jsonData);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        cookbookDetail = new CookbookDetail();
        cookbookDetail.mt_id = jsonObject.optInt("mt_id");
        cookbookDetail.mt_name = jsonObject.optString("mt_name");
        cookbookDetail.title = jsonObject.optString("title");
        cookbookDetail.unit = jsonObject.optString("unit");
        cookbookDetail.amount = jsonObject.optInt("amount");
        // weight is a double; optDouble yields NaN, not 0, when the key is missing, while the int
        // fields beside it fall back to 0.
        cookbookDetail.weight = jsonObject.optDouble("weight");
        cookbookDetail.fid = jsonObject.optInt("fid");
        String tag  = jsonObject.optString("tag");
        // The pipe is escaped because split takes a regex; "a|b|c" gives three tags, "a|b|" gives
        // two since trailing empties are dropped, and an absent tag gives one empty string.
        cookbookDetail.tag = tag.split("\\|");
        // Nutrient values are copied as given, with no unit conversion; each absent one becomes
        // NaN.
        cookbookDetail.calcium = jsonObject.optDouble("calcium");
        cookbookDetail.vitamin_a = jsonObject.optDouble("vitamin_a");
        cookbookDetail.zinc = jsonObject.optDouble("zinc");
        cookbookDetail.magnesium = jsonObject.optDouble("magnesium");
        cookbookDetail.vitamin_c = jsonObject.optDouble("vitamin_c");
        cookbookDetail.fiber_dietary = jsonObject.optDouble("fiber_dietary");
        cookbookDetail.selenium = jsonObject.optDouble("selenium");
        cookbookDetail.copper = jsonObject.optDouble("copper");
        cookbookDetail.carbohydrate = jsonObject.optDouble("carbohydrate");
        cookbookDetail.phosphor = jsonObject.optDouble("phosphor");
        cookbookDetail.fat = jsonObject.optDouble("fat");
        cookbookDetail.niacin = jsonObject.optDouble("niacin");
        cookbookDetail.vitamin_e = jsonObject.optDouble("vitamin_e");
        cookbookDetail.manganese = jsonObject.optDouble("manganese");
        cookbookDetail.cholesterol = jsonObject.optDouble("cholesterol");
        cookbookDetail.iron = jsonObject.optDouble("iron");
        cookbookDetail.kalium = jsonObject.optDouble("kalium");
        cookbookDetail.natrium = jsonObject.optDouble("natrium");
        cookbookDetail.thiamine = jsonObject.optDouble("thiamine");
        cookbookDetail.protein = jsonObject.optDouble("protein");
        cookbookDetail.lactoflavin = jsonObject.optDouble("lactoflavin");
        cookbookDetail.calory = jsonObject.optDouble("calory");
        cookbookDetail.carotene = jsonObject.optDouble("carotene");
        cookbookDetail.thumb_img = jsonObject.optString("thumb_img");
        cookbookDetail.large_img = jsonObject.optString("large_img");
    }

    public CookbookDetail getCookbookDetail() {
        return cookbookDetail;
    }

    @Override
    public void onClassCastException() {
        cookbookDetail = new CookbookDetail();
    }
}
