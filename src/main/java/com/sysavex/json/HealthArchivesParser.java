/*
 * Copies a health-archive response's data object into a HealthArchives instance, each JSON key
 * going to the same-named field. Values are read with optInt, optString or optDouble, so most
 * absent keys give 0, "" or NaN. The last three keys are read with getString and must be present.
 * getHealthArchives returns the filled object after construction, or an empty HealthArchives when
 * data was missing, empty or not an object.
 */
package com.sysavex.json;

import com.sysavex.model.HealthArchives;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthArchivesParser extends JSONParser<JSONObject>{

	/**
	 * Created at the very start of parse, before any key is read, so it is non-null once parse
	 * begins; with no initializer, the value set during super(...) survives construction.
	 */
	private HealthArchives healthArchives;
	
	public HealthArchivesParser(String jsonData) {
		super(jsonData);
	}

	/**
	 * Called from the JSONParser constructor; a JSONException thrown here is caught there and only
	 * printed, so construction still completes.
	 */
	@Override
	public void parse(JSONObject jsonObject) throws JSONException {
		healthArchives = new HealthArchives();
		// JSONObject.optInt gives 0 when a key is absent or cannot be read as a number.
		healthArchives.id = jsonObject.optInt("id");
		healthArchives.uid = jsonObject.optInt("uid");
		// String keys give "" when absent, so a missing value looks the same as an empty one.
		healthArchives.patient_id = jsonObject.optString("patient_id");
		healthArchives.inp_no = jsonObject.optString("inp_no");
		healthArchives.medical_date_01 = jsonObject.optString("medical_date_01");
		healthArchives.medical_date_02= jsonObject.optString("medical_date_02");
		healthArchives.medical_date_03 = jsonObject.optString("medical_date_03");
		healthArchives.medical_date_04 = jsonObject.optString("medical_date_04");
		// present_01 to present_03 and present_06 to present_09 are read as ints, the other
		// present_ keys as strings; each call must match the type of its HealthArchives field or
		// the assignment will not compile.
		healthArchives.present_01 = jsonObject.optInt("present_01");
		healthArchives.present_02 = jsonObject.optInt("present_02");
		healthArchives.present_03 = jsonObject.optInt("present_03");
		healthArchives.present_04 = jsonObject.optString("present_04");
		healthArchives.present_05 = jsonObject.optString("present_05");
		healthArchives.present_06 = jsonObject.optInt("present_06");
		healthArchives.present_07 = jsonObject.optInt("present_07");
		healthArchives.present_08 = jsonObject.optInt("present_08");
		healthArchives.present_09 = jsonObject.optInt("present_09");
		healthArchives.present_10 = jsonObject.optString("present_10");
		healthArchives.present_11 = jsonObject.optString("present_11");
		healthArchives.present_12 = jsonObject.optString("present_12");
		healthArchives.present_13 = jsonObject.optString("present_13");
		healthArchives.present_14 = jsonObject.optString("present_14");
		healthArchives.present_15 = jsonObject.optString("present_15");
		healthArchives.present_16 = jsonObject.optString("present_16");
		healthArchives.present_17 = jsonObject.optString("present_17");
		healthArchives.present_18 = jsonObject.optString("present_18");
		healthArchives.present_19 = jsonObject.optString("present_19");
		healthArchives.present_20 = jsonObject.optString("present_20");
		healthArchives.present_21 = jsonObject.optString("present_21");
		healthArchives.present_22 = jsonObject.optString("present_22");
		healthArchives.present_23 = jsonObject.optString("present_23");
		healthArchives.present_24 = jsonObject.optString("present_24");
		healthArchives.complication_01 = jsonObject.optString("complication_01");
		healthArchives.complication_02 = jsonObject.optString("complication_02");
		healthArchives.complication_03= jsonObject.optString("complication_03");
		healthArchives.complication_04 = jsonObject.optString("complication_04");
		healthArchives.complication_05 = jsonObject.optString("complication_05");
		healthArchives.complication_06 = jsonObject.optString("complication_06");
		healthArchives.med_past_011 = jsonObject.optString("med_past_011");
		healthArchives.med_past_012 = jsonObject.optString("med_past_012");
		healthArchives.med_past_013 = jsonObject.optString("med_past_013");
		healthArchives.med_past_021 = jsonObject.optString("med_past_021");
		healthArchives.med_past_022 = jsonObject.optString("med_past_022");
		healthArchives.med_past_031 = jsonObject.optString("med_past_031");
		healthArchives.med_past_032 = jsonObject.optString("med_past_032");
		healthArchives.med_past_033 = jsonObject.optString("med_past_033");
		healthArchives.med_past_034 = jsonObject.optString("med_past_034");
		healthArchives.med_past_035 = jsonObject.optString("med_past_035");
		healthArchives.med_past_036 = jsonObject.optString("med_past_036");
		healthArchives.med_past_037 = jsonObject.optString("med_past_037");
		healthArchives.med_past_041 = jsonObject.optString("med_past_041");
		healthArchives.med_past_042 = jsonObject.optString("med_past_042");
		healthArchives.med_past_043= jsonObject.optString("med_past_043");
		healthArchives.med_past_044= jsonObject.optString("med_past_044");
		healthArchives.med_past_045= jsonObject.optString("med_past_045");
		healthArchives.med_past_046= jsonObject.optString("med_past_046");
		healthArchives.med_past_05= jsonObject.optString("med_past_05");
		healthArchives.med_past_06= jsonObject.optString("med_past_06");
		healthArchives.med_past_07= jsonObject.optString("med_past_07");
		healthArchives.med_past_08= jsonObject.optString("med_past_08");
		healthArchives.med_past_09= jsonObject.optString("med_past_09");
		healthArchives.med_past_10= jsonObject.optString("med_past_10");
		healthArchives.med_past_11= jsonObject.optString("med_past_11");
		healthArchives.med_past_12= jsonObject.optString("med_past_12");
		healthArchives.med_past_13= jsonObject.optString("med_past_13");
		// These doubles become NaN, not 0, when absent, so any arithmetic on them also yields NaN.
		healthArchives.body_weight = jsonObject.optDouble("body_weight");
		healthArchives.dialysis_no = jsonObject.optDouble("dialysis_no");
		healthArchives.anticoagulation= jsonObject.optString("anticoagulation");
		healthArchives.if_in= jsonObject.optString("if_in");
		healthArchives.weeks= jsonObject.optDouble("weeks");
		healthArchives.present_10_1= jsonObject.optString("present_10_1");
		healthArchives.present_04_1= jsonObject.optString("present_04_1");
		healthArchives.present_20_1= jsonObject.optString("present_20_1");
		healthArchives.present_24_1= jsonObject.optString("present_24_1");
		healthArchives.med_past_05_1= jsonObject.optString("med_past_05_1");
		healthArchives.med_past_06_1= jsonObject.optString("med_past_06_1");
		healthArchives.med_past_07_1= jsonObject.optString("med_past_07_1");
		healthArchives.med_past_08_1= jsonObject.optString("med_past_08_1");
		healthArchives.med_past_09_1= jsonObject.optString("med_past_09_1");
		healthArchives.med_past_10_1= jsonObject.optString("med_past_10_1");
		healthArchives.med_past_11_1= jsonObject.optString("med_past_11_1");
		healthArchives.med_past_12_1= jsonObject.optString("med_past_12_1");
		healthArchives.med_past_13_1= jsonObject.optString("med_past_13_1");
		healthArchives.med_past_10_2= jsonObject.optString("med_past_10_2");
		healthArchives.name = jsonObject.optString("name");
		healthArchives.medical_type= jsonObject.optString("medical_type");
		healthArchives.medical_addr = jsonObject.optString("medical_addr");
		healthArchives.provinces = jsonObject.optString("provinces");
		healthArchives.cities= jsonObject.optString("cities");
		// Unlike the calls above, getString throws JSONException when the key is absent, which
		// ends parse early. For example, if only "time" is missing, method and week are set and
		// time stays null; getHealthArchives still returns this partly filled object, and
		// resultCode and msg keep the envelope's values.
		healthArchives.method = jsonObject.getString("method");
		healthArchives.week= jsonObject.getString("week");
		healthArchives.time = jsonObject.getString("time");
	}

	public HealthArchives getHealthArchives(){
		return healthArchives;
	}
	

	
	/**
	 * JSONParser also calls this when data is absent or empty, so getHealthArchives gives a blank
	 * object instead of null.
	 */
	@Override
	public void onClassCastException() {
		healthArchives = new HealthArchives();
	}
	
	/**
	 * Returns -1 when getInt throws, after printing the stack trace; JSONObject.optInt gives 0
	 * instead. For example {"present_01":0} yields 0 here, while {} yields -1.
	 */
	private int optInt(JSONObject jsonObject, String fieldName){
		int result = -1;
		try {
			result = jsonObject.getInt(fieldName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
