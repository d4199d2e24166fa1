/*
 * Copies one dialysis treatment record from a JSON object into a DialyzeDetail, field by field,
 * covering patient data, prescription, fluids, weights, vital signs before and after, staff and
 * notes. Almost every value is kept as the raw string from the reply, so numbers are neither
 * checked nor converted here; the one exception is date_of_birth, read as an int. After copying,
 * r_after is replaced with a fixed placeholder when the reply has none. No class-cast hook is
 * overridden, so getDialyzeDetail returns null unless parse has run.
 */
package com.sysavex.json;

import android.text.TextUtils;

import com.sysavex.model.DialyzeDetail;

import org.json.JSONObject;

/**
 * 透析过程单的详情的格式化
 */
public class DialyzeDetialParser extends JSONParser<JSONObject> {

    private DialyzeDetail dialyzeDetail;

    public DialyzeDetialParser(String jsonData) {
        super(jsonData);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        dialyzeDetail = new DialyzeDetail();
        // optString returns an empty string for any absent key, so every unset string field below
        // reads "" rather than null.
        dialyzeDetail.patient_id = jsonObject.optString("patient_id");
        dialyzeDetail.treatment_times = jsonObject.optString("treatment_times");
        dialyzeDetail.fluid_volume = jsonObject.optString("fluid_volume");
        dialyzeDetail.dialyzer = jsonObject.optString("dialyzer");
        dialyzeDetail.dialysis_mach = jsonObject.optString("dialysis_mach");
        dialyzeDetail.volume_na = jsonObject.optString("volume_na");
        dialyzeDetail.volume_ca = jsonObject.optString("volume_ca");
        dialyzeDetail.volume_hc = jsonObject.optString("volume_hc");
        dialyzeDetail.volume_quantity = jsonObject.optString("volume_quantity");
        dialyzeDetail.vascular_access = jsonObject.optString("vascular_access");
        dialyzeDetail.body_weight = jsonObject.optString("body_weight");
        dialyzeDetail.bodyweight_bef = jsonObject.optString("bodyweight_bef");
        dialyzeDetail.bodyweight_increase = jsonObject.optString("bodyweight_increase");
        dialyzeDetail.ultrafilt_quantity = jsonObject.optString("ultrafilt_quantity");
        dialyzeDetail.ufr= jsonObject.optString("ufr");
        dialyzeDetail.treat_time = jsonObject.optString("treat_time");
        dialyzeDetail.blood_quantity = jsonObject.optString("blood_quantity");
        dialyzeDetail.first_agent = jsonObject.optString("first_agent");
        dialyzeDetail.maitain = jsonObject.optString("maitain");
        dialyzeDetail.total_quantity = jsonObject.optString("total_quantity");
        // t, p and r and their _after forms are copied under the same short names the reply uses.
        dialyzeDetail.t = jsonObject.optString("t");
        dialyzeDetail.p = jsonObject.optString("p");
        dialyzeDetail.r = jsonObject.optString("r");
        dialyzeDetail.bp1 = jsonObject.optString("bp1");
        dialyzeDetail.bp2 = jsonObject.optString("bp2");
        dialyzeDetail.actual_treat_time = jsonObject.optString("actual_treat_time");
        dialyzeDetail.bodyweight_after = jsonObject.optString("bodyweight_after");
        dialyzeDetail.actual_ultrafilt_quantity = jsonObject.optString("actual_ultrafilt_quantity");
        dialyzeDetail.t_after = jsonObject.optString("t_after");
        dialyzeDetail.p_after = jsonObject.optString("p_after");
        dialyzeDetail.bp1_after = jsonObject.optString("bp1_after");
        dialyzeDetail.bp2_after = jsonObject.optString("bp2_after");
        dialyzeDetail.treate_summary = jsonObject.optString("treate_summary");
        dialyzeDetail.puncture_nurse = jsonObject.optString("puncture_nurse");
        dialyzeDetail.treate_nurse = jsonObject.optString("treate_nurse");
        dialyzeDetail.doctor_user = jsonObject.optString("doctor_user");
        dialyzeDetail.treate_date =  jsonObject.optString("treate_date");
        dialyzeDetail.treate_mode = jsonObject.optString("treate_mode");
        dialyzeDetail.dfz = jsonObject.optString("dfz");
        dialyzeDetail.vein_puncture = jsonObject.optString("vein_puncture");
        dialyzeDetail.artery_puncture = jsonObject.optString("artery_puncture");
        dialyzeDetail.kidney_solidification = jsonObject.optString("kidney_solidification");
        dialyzeDetail.dialyze_allergy = jsonObject.optString("dialyze_allergy");
        dialyzeDetail.takeoff_needle = jsonObject.optString("takeoff_needle");
        dialyzeDetail.sex = jsonObject.optString("sex");
        // This field is parsed with optInt, so a missing value, or a text value that is not a
        // number, becomes 0.
        dialyzeDetail.date_of_birth = jsonObject.optInt("date_of_birth");
        dialyzeDetail.name = jsonObject.optString("name");
        dialyzeDetail.after_day = jsonObject.optString("after_day");
        dialyzeDetail.before_day = jsonObject.optString("before_day");
        dialyzeDetail.r_after = jsonObject.optString("r_after");
        dialyzeDetail.additional = jsonObject.optString("additional");

        // TextUtils.isEmpty is true for null or length 0; since optString gives "" for a missing
        // key, both an absent and an empty r_after end up as "未知", while any other value, such as
        // "18", is kept unchanged over the copy made above.
        if (TextUtils.isEmpty(jsonObject.optString("r_after"))){
            dialyzeDetail.r_after = "未知";
        }
        else {
            dialyzeDetail.r_after = jsonObject.optString("r_after");
        }

    }

    /**
     * Returns the same object that parse filled; callers share it, and a later parse replaces the
     * reference rather than updating it.
     */
    public DialyzeDetail getDialyzeDetail() {
        return dialyzeDetail;
    }
}
