/*
 * Turns a JSON array of food entries into a list of AjaxCookbookItem holding only each entry's fid
 * and title. parse rebuilds the list on every call, and the class-cast hook leaves an empty list
 * so the getter need not return null.
 */
package com.sysavex.json;

import com.sysavex.model.AjaxCookbookItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AjaxCookbookParser extends JSONParser<JSONArray> {

    private List<AjaxCookbookItem> cookbookItems;

    public AjaxCookbookParser(String jsonData) {
        super(jsonData);
    }

    @Override
    public void parse(JSONArray jsonArray) {
        cookbookItems = new ArrayList<AjaxCookbookItem>();
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject currentObj = jsonArray.optJSONObject(i);
            AjaxCookbookItem cookbookItem = new AjaxCookbookItem();
            // A missing or non-numeric fid becomes 0.
            cookbookItem.fid = currentObj.optInt("fid");
            cookbookItem.title = currentObj.optString("title");
            cookbookItems.add(cookbookItem);
        }
    }

    public List<AjaxCookbookItem> getCookbookItems() {
        return cookbookItems;
    }

    @Override
    public void onClassCastException() {
        cookbookItems = new ArrayList<AjaxCookbookItem>();
    }
}
