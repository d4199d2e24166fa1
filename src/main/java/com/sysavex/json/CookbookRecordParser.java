/*
 * Reads one food record object into a CookbookRecord: 22 nutrient values, ids, title, category,
 * images, protein and a pipe-separated tag string split into an array. Each parse call replaces
 * the record, and the class-cast hook sets an empty record so the getter does not return null
 * after it.
 */
package com.sysavex.json;

import com.sysavex.model.CookbookRecord;

import org.json.JSONObject;

public class CookbookRecordParser extends JSONParser<JSONObject> {

    private CookbookRecord cookbookRecord;

    public CookbookRecordParser(String jsonData) {
        super(jsonData);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        cookbookRecord = new CookbookRecord();
        cookbookRecord.calcium = jsonObject.optDouble("calcium");
        cookbookRecord.vitamin_a = jsonObject.optDouble("vitamin_a");
        cookbookRecord.zinc = jsonObject.optDouble("zinc");
        cookbookRecord.magnesium = jsonObject.optDouble("magnesium");
        cookbookRecord.vitamin_c = jsonObject.optDouble("vitamin_c");
        cookbookRecord.fiber_dietary = jsonObject.optDouble("fiber_dietary");
        cookbookRecord.selenium = jsonObject.optDouble("selenium");
        cookbookRecord.copper = jsonObject.optDouble("copper");
        cookbookRecord.carbohydrate = jsonObject.optDouble("carbohydrate");
        cookbookRecord.phosphor = jsonObject.optDouble("phosphor");
        cookbookRecord.fat = jsonObject.optDouble("fat");
        cookbookRecord.niacin = jsonObject.optDouble("niacin");
        cookbookRecord.vitamin_e = jsonObject.optDouble("vitamin_e");
        cookbookRecord.manganese = jsonObject.optDouble("manganese");
        cookbookRecord.cholesterol = jsonObject.optDouble("cholesterol");
        cookbookRecord.iron = jsonObject.optDouble("iron");
        cookbookRecord.kalium = jsonObject.optDouble("kalium");
        cookbookRecord.natrium = jsonObject.optDouble("natrium");
        cookbookRecord.thiamine = jsonObject.optDouble("thiamine");
        cookbookRecord.lactoflavin = jsonObject.optDouble("lactoflavin");
        cookbookRecord.calory = jsonObject.optDouble("calory");
        cookbookRecord.carotene = jsonObject.optDouble("carotene");
        // fid is read as an int, but cateid below is read as a string, so a numeric category 7 is
        // stored as "7".
        cookbookRecord.fid = jsonObject.optInt("fid");
        cookbookRecord.thumb_img = jsonObject.optString("thumb_img");
        cookbookRecord.large_img = jsonObject.optString("large_img");
        cookbookRecord.title = jsonObject.optString("title");
        cookbookRecord.cateid = jsonObject.optString("cateid");
        cookbookRecord.cate_name = jsonObject.optString("cate_name");
        // protein comes after the other nutrients but is also a double; a missing value gives NaN.
        cookbookRecord.protein = jsonObject.optDouble("protein");
        String tag  = jsonObject.optString("tag");
        // The pipe is escaped since split uses a regex: "a|b" gives two tags, and a missing tag
        // gives one empty string.
        cookbookRecord.tag = tag.split("\\|");
    }

    public CookbookRecord getCookbookRecord() {
        return cookbookRecord;
    }

    @Override
    public void onClassCastException() {
        cookbookRecord = new CookbookRecord();
    }
}
