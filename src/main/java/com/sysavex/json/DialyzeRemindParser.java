/*
 * Reads a dialysis reminder from a reply holding a required scheduling object and an optional
 * center object into one DialyzeRemind.
 */
package com.sysavex.json;

import com.sysavex.model.DialyzeRemind;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 透析提醒数据的封装
 */
public class DialyzeRemindParser extends JSONParser<JSONObject> {

    private DialyzeRemind remind;

    public DialyzeRemindParser(String jsonData) {
        super(jsonData);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        try {
            // Created before the lookups so that, if scheduling is missing and getJSONObject
            // throws, the caught exception leaves an empty reminder rather than null.
            remind = new DialyzeRemind();
            JSONObject scheduling = jsonObject.getJSONObject("scheduling");
            remind.time_code = scheduling.optString("time_code");
            remind.scheduling_date = scheduling.optString("scheduling_date");
            JSONObject center = jsonObject.optJSONObject("center");
            // Without a center object, name and weather stay unset while the scheduling fields are
            // still kept.
            if (center != null){
                remind.name = center.optString("name");
                remind.today_weather = center.optString("today_weather");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public DialyzeRemind getRemind() {
        return remind;
    }

    @Override
    public void onClassCastException() {
        remind = new DialyzeRemind();
    }
}
