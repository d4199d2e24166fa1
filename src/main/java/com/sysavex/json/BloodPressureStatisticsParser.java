package com.sysavex.json;

import com.sysavex.model.BloodPressureStatistics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的血压统计数据
 */
public class BloodPressureStatisticsParser {
    private BloodPressureStatistics bloodPressureStatistics;
    private String msg;
    private int resultCode = 0;

    /**
     * Parsing happens eagerly in the constructor. If the text is not valid JSON, the exception is
     * only printed, leaving resultCode 0, msg null and an empty statistics object. A reply without a
     * data object, such as a refusal, keeps its status and msg and an empty statistics object.
     */
    public BloodPressureStatisticsParser(String jsonData) {
        bloodPressureStatistics = new BloodPressureStatistics();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            resultCode = jsonObject.optInt("status");
            msg = jsonObject.optString("msg");
            JSONObject data_obj = jsonObject.optJSONObject("data");
            if (data_obj == null) {
                return;
            }
            bloodPressureStatistics.blood_start_date = data_obj.optString("blood_start_date");
            // A missing blood array leaves the item list as the model created it.
            JSONArray jsonArray = data_obj.optJSONArray("blood");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject currentItem = jsonArray.optJSONObject(i);
                    BloodPressureStatistics.BloodPressureItem item = new BloodPressureStatistics.BloodPressureItem();
                    item.id = currentItem.optInt("id");
                    item.date = currentItem.optString("date");
                    // optDouble yields NaN when high or low is missing, unlike the 0 that optInt
                    // gives for id and type.
                    item.high = currentItem.optDouble("high");
                    item.low = currentItem.optDouble("low");
                    item.type = currentItem.optInt("type");
                    bloodPressureStatistics.bloodPressureItems.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public BloodPressureStatistics getBloodPressureStatistics() {
        return bloodPressureStatistics;
    }
}
