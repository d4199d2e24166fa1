/*
 * Maps one reminder object to a DialyzeNoUserRemind with date, time, address, time code and
 * weather text.
 */
package com.sysavex.json;

import com.sysavex.model.DialyzeNoUserRemind;

import org.json.JSONObject;

public class DialyzeNouserRemindPaser extends JSONParser<JSONObject> {
    private DialyzeNoUserRemind dialyzeNoUserRemind;

    public DialyzeNouserRemindPaser(String jsonData) {
        super(jsonData);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        dialyzeNoUserRemind = new DialyzeNoUserRemind();
        dialyzeNoUserRemind.date = jsonObject.optString("date");
        dialyzeNoUserRemind.time = jsonObject.optString("time");
        // The address comes from the reply key medical_addr, not addr.
        dialyzeNoUserRemind.addr = jsonObject.optString("medical_addr");
        // time_code is an int here; a missing or non-numeric value gives 0.
        dialyzeNoUserRemind.time_code = jsonObject.optInt("time_code");
        dialyzeNoUserRemind.today_weather = jsonObject.optString("today_weather");
    }

    public DialyzeNoUserRemind getDialyzeNoUserRemind() {
        return dialyzeNoUserRemind;
    }

    @Override
    public void onClassCastException() {
        // Leaves an empty reminder so the getter returns an object even when parse did not run.
        dialyzeNoUserRemind = new DialyzeNoUserRemind();
    }
}
