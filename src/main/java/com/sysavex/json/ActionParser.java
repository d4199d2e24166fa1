/*
 * Keeps a simple reply's code as text and the whole reply re-serialised as a string.
 */
package com.sysavex.json;

import org.json.JSONObject;

/**
 * 请求网络时返回的简单数据的解析
 */
public class ActionParser extends JSONParser<JSONObject>{

    private String code;
    private String data;

    public ActionParser(String jsonData) {
        super(jsonData);
    }

    @Override
    public void parse(JSONObject jsonData) {
        data = jsonData.toString();
        // A numeric code 200 becomes "200"; a missing one becomes "".
        code = jsonData.optString("code");
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
