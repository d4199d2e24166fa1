/*
 * Turns a JSON array of foods into CookbookItem objects marked as detail entries, each carrying
 * ids, names, images, protein, split tags and an optional list of serving units. A new list
 * replaces the old one on every parse; the class-cast hook leaves an empty list.
 */
package com.sysavex.json;

import com.sysavex.model.CookbookItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CookbookItemParser extends JSONParser<JSONArray> {

    private ArrayList<CookbookItem> cookbooks;

    public CookbookItemParser(String jsonData) {
        super(jsonData);
    }

    @Override
    public void parse(JSONArray jsonArray) {
        cookbooks = new ArrayList<CookbookItem>();
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject currentObj = jsonArray.optJSONObject(i);
            CookbookItem cookbookItem = new CookbookItem();
            cookbookItem.dataType = CookbookItem.DATA_TYPE_DETAIL;
            cookbookItem.fid = currentObj.optInt("fid");
            cookbookItem.title = currentObj.optString("title");
            cookbookItem.cateid = currentObj.optInt("cateid");
            cookbookItem.cate_title = currentObj.optString("cate_title");
            cookbookItem.thumb_img = currentObj.optString("thumb_img");
            cookbookItem.large_img = currentObj.optString("large_img");
            cookbookItem.protein = currentObj.optDouble("protein");
            // Weight is fixed to the string "100" for every item rather than read from the reply.
            cookbookItem.weight = "100";

            // Same regex split as elsewhere: "a|b" yields two tags, and an empty tag string yields
            // one empty tag.
            cookbookItem.tag = currentObj.optString("tag").split("\\|");
            JSONArray units = currentObj.optJSONArray("units");
            // units is optional; when it is absent or not an array, the item keeps whatever units
            // list it started with.
            if (units != null){
                for (int j = 0; j < units.length(); j++){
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

    public ArrayList<CookbookItem> getCookbooks() {
        return cookbooks;
    }

    @Override
    public void onClassCastException() {
        cookbooks = new ArrayList<CookbookItem>();
    }
}
