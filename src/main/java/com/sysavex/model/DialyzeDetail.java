/*
 * Flat record of one dialysis session: patient identity, weights, pressures, fluid volumes, staff
 * and timing. Every field is a String except date_of_birth, which is an int, so numeric readings
 * arrive as text.
 */
package com.sysavex.model;

public class DialyzeDetail {

	/** 姓名 */
	public String name;
	/** 患者ID */
	public String patient_id;
	/** 性别 */
	public String sex;
	/** 生日 */
	public int date_of_birth;
	/** 透析时体重 */
	public String body_weight;
	public String bp1;
	public String bp2;
	/** 透析首剂 */
	public String first_agent;
	public String ufr;
	/** 透析器 */
	public String dialyzer;
	public String artery_puncture;
	/** 体液超滤量 */
	public String fluid_volume;
	/** 净超滤量 */
	public String volume_quantity;
	/** 总液量 */
	public String total_quantity;
	/** 血流量 */
	public String blood_quantity;
	public String dfz;
	/** 钠浓度 */
	public String volume_na;
	/** 钙浓度 */
	public String volume_ca;
	public String volume_hc;
	public String p;
	public String p_after;
	public String r;
	public String r_after;
	public String t;
	public String t_after;
	/** 操作护士 */
	public String treate_nurse;
	/** 穿刺护士 */
	public String puncture_nurse;
	/** 透中情况 */
	public String treate_summary;
	/** 医生签名 */
	public String doctor_user;
	public String vein_puncture;
	public String takeoff_needle;
	public String treat_time;
	public String before_day;
	public String after_day;
	public String treate_mode;
	public String treate_date;
	/**
	 * bodyweight_bef, bodyweight_after and bodyweight_increase are text, unlike DialyzeWeight's
	 * doubles, so empty or non-numeric values must be handled before any arithmetic.
	 */
	public String bodyweight_bef;
	public String kidney_solidification;
	public String additional;
	public String maitain;
	public String dialysis_mach;
	public String treatment_times;
	public String dialyze_allergy;
	public String actual_treat_time;
	public String actual_ultrafilt_quantity;
	public String vascular_access;
	public String ultrafilt_quantity;
	public String bodyweight_increase;
	/**
	 * bp1_after and bp2_after sit alongside bp1 and bp2 above.
	 */
	public String bp1_after;
	public String bodyweight_after;
	public String bp2_after;
	
}
