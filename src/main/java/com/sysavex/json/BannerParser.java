/*
 * Builds a list of Banner entries, each with an image and an aid string, from a JSON array; an
 * empty list is stored when the class-cast hook runs.
 */
package com.sysavex.json;

import com.sysavex.model.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析Banner
 */
public class BannerParser extends JSONParser<JSONArray> {

    private List<Banner> bannerList;

    public BannerParser(String jsonData) {
        super(jsonData);
    }

    @Override
    public void parse(JSONArray jsonArray) {
        bannerList = new ArrayList<Banner>();
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject currentObj = jsonArray.optJSONObject(i);
            Banner item = new Banner();
            item.img = currentObj.optString("img");
            // aid is read as a string, so a numeric id 12 is stored as "12"; a missing key gives
            // an empty string.
            item.aid = currentObj.optString("aid");
            bannerList.add(item);
        }
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    @Override
    public void onClassCastException() {
        bannerList = new ArrayList<Banner>();
    }
}
