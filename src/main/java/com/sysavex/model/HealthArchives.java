/*
 * Serializable health archive record whose fields hold raw answer codes as ints or strings. The
 * getters translate those codes into Chinese display labels and fall back to "未知" (unknown) for
 * any unmatched code. The aggregate methods join the labels of every condition flagged "1" and
 * then append a free-text field. Most String-based getters call equals on the field directly, so
 * those fields must be non-null before the getters are used.
 */
package com.sysavex.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The class declares no serialVersionUID, so the JVM computes one from the class shape. Adding or
 * removing fields changes that value and prevents earlier serialized instances from being read
 * back.
 */
@SuppressWarnings("serial")
public class HealthArchives implements Serializable {

	public int id;
	public int uid;
	public String time;
	public String patient_id;
	public String inp_no;
	public String name;
	public String if_in;
	public String medical_type;
	public String week;
	public String method;
	public String anticoagulation;
	public double weeks;
	public double body_weight;
	public double dialysis_no;
	public int present_01;
	public int present_02;
	public int present_03;
	public String present_04;
	public String present_04_1;
	public String present_05;
	public int present_06;
	public int present_07;
	public int present_08;
	public int present_09;
	public String present_10;
	public String present_10_1;
	public String present_11;
	public String present_12;
	public String present_13;
	public String present_14;
	public String present_15;
	public String present_16;
	public String present_17;
	public String present_18;
	public String present_19;
	public String present_20;
	public String present_20_1;
	public String present_21;
	public String present_22;
	public String present_23;
	public String present_24;
	public String present_24_1;
	public String complication_01;	// 肾性贫血
	public String complication_02;	// 肾性高血压
	public String complication_03;	// 肾性骨病
	public String complication_04;	// 继发性甲旁亢
	public String complication_05;	// 电解质、酸碱代谢紊乱
	public String complication_06;	// 钙磷代谢异常
	public String med_past_011;
	public String med_past_012;
	public String med_past_013;
	public String med_past_021;
	public String med_past_022;
	public String med_past_031;	// 冠心病
	public String med_past_032;	// 心肌梗塞
	public String med_past_033;	// 心绞痛
	public String med_past_034;	// 心力衰竭
	public String med_past_035;	// 左室肥厚
	public String med_past_036;	// 心房纤颤
	public String med_past_037;	// 其他心血管疾病
	public String med_past_041;	// 脑梗塞
	public String med_past_042;	// 短暂性脑缺血发作
	public String med_past_043;	// 脑出血
	public String med_past_044;	// 高血压脑病
	public String med_past_045;	// 痴呆
	public String med_past_046;	// 其他脑血管疾病
	public String med_past_05;
	public String med_past_05_1;
	public String med_past_06;
	public String med_past_06_1;
	public String med_past_07;
	public String med_past_07_1;
	public String med_past_08;
	public String med_past_08_1;
	public String med_past_09;
	public String med_past_09_1;
	public String med_past_10;
	public String med_past_10_1;
	public String med_past_10_2;
	public String med_past_11;
	public String med_past_11_1;
	public String med_past_12;
	public String med_past_12_1;
	public String med_past_13;
	public String med_past_13_1;
	public String medical_date_01;
	public String medical_addr;
	public String medical_date_02;
	public String medical_date_03;
	public String medical_date_04;
	public String provinces;
	public String cities;
	
	/**
	 * Returns the raw text unless it is null, "0" or empty. For example, "0" gives 未知 and "3"
	 * gives "3". The null test comes first so that equals is never called on null.
	 */
	public String getPresent_05() {
		String result = "未知";
		if (present_05 != null && !present_05.equals("0") && !TextUtils.isEmpty(present_05)) {
			result = present_05;
		}
		return result;
	}
	
	/**
	 * "1" to "4" map to none, mild, moderate and severe. Any other string, such as "5", gives
	 * unknown.
	 */
	public String getPresent_10() {
		String result = "未知";
		if (present_10.equals("1")) {
			result = "无";
		} else if (present_10.equals("2")) {
			result = "轻度";
		} else if (present_10.equals("3")) {
			result = "中度";
		} else if (present_10.equals("4")) {
			result = "重度";
		}
		return result;
	}
	
	/**
	 * TextUtils.isEmpty treats null and "" alike. Unlike getPresent_05, a value of "0" is returned
	 * unchanged.
	 */
	public String getPresent_20() {
		String result = "未知";
		if (!TextUtils.isEmpty(present_20)) {
			result = present_20;
		}
		return result;
	}
	
	/**
	 * Same rule as getPresent_20: null or empty gives unknown, and anything else is returned as
	 * is.
	 */
	public String getPresent_24() {
		String result = "未知";
		if (!TextUtils.isEmpty(present_24)) {
			result = present_24;
		}
		return result;
	}
	
	/**
	 * "1" to "4" map to occasionally, often, when lying flat and when sitting.
	 */
	public String getPresent_10_1() {
		String result = "未知";
		if (present_10_1.equals("1")) {
			result = "偶尔";
		} else if (present_10_1.equals("2")) {
			result = "经常";
		} else if (present_10_1.equals("3")) {
			result = "平卧时";
		} else if (present_10_1.equals("4")) {
			result = "坐位时";
		}
		return result;
	}
	
	/**
	 * "0" means abnormal and "1" means normal.
	 */
	public String getPresent_04_1() {
		String result = "未知";
		if (present_04_1.equals("0")) {
			result = "异常";
		} else if (present_04_1.equals("1")) {
			result = "正常";
		}
		return result;
	}
	
	/**
	 * The early return covers null and empty. "1" means hemodialysis and "2" means peritoneal
	 * dialysis.
	 */
	public String getMethod() {
		String result = "未知";
		if (TextUtils.isEmpty(method)) return result;
		if (method.equals("1")) {
			result = "血液透析";
		} else if (method.equals("2")) {
			result = "腹膜透析";
		}
		return result;
	}
	
	/**
	 * Int codes 1, 2 and 3 mean good, average and poor. An unset int is 0 and so gives unknown.
	 */
	public String getPresent_01() {
		String result = "未知";
		if (present_01 == 1) {
			result = "好";
		} else if (present_01 == 2) {
			result = "一般";
		} else if (present_01 == 3) {
			result = "不好";
		} 
		return result;
	}
	
	/**
	 * Uses the same 1 to 3 scale as getPresent_01.
	 */
	public String getPresent_02() {
		String result = "未知";
		if (present_02 == 1) {
			result = "好";
		} else if (present_02 == 2) {
			result = "一般";
		} else if (present_02 == 3) {
			result = "不好";
		}
		return result;
	}
	
	/**
	 * Uses the same 1 to 3 scale as getPresent_01.
	 */
	public String getPresent_03() {
		String result = "未知";
		if (present_03 == 1) {
			result = "好";
		} else if (present_03 == 2) {
			result = "一般";
		} else if (present_03 == 3) {
			result = "不好";
		}
		return result;
	}
	
	/**
	 * 1, 2 and 3 mean low, depressed and normal.
	 */
	public String getPresent_06() {
		String result = "未知";
		if (present_06 == 1) {
			result = "低落";
		} else if (present_06 == 2) {
			result = "沮丧";
		} else if (present_06 == 3) {
			result = "正常";
		} 
		return result;
	}
	
	/**
	 * 1, 2 and 3 mean able, unable and relies on family.
	 */
	public String getPresent_07() {
		String result = "未知";
		if (present_07 == 1) {
			result = "能";
		} else if (present_07 == 2) {
			result = "不能";
		} else if (present_07 == 3) {
			result = "依靠家人";
		} 
		return result;
	}
	
	/**
	 * The same four-step severity scale as getPresent_10, but read from an int, so 0 gives
	 * unknown.
	 */
	public String getPresent_08() {
		String result = "未知";
		if (present_08 == 1) {
			result = "无";
		} else if (present_08 == 2) {
			result = "轻度";
		} else if (present_08 == 3) {
			result = "中度";
		} else if (present_08 == 4) {
			result = "重度";
		} 
		return result;
	}
	
	/**
	 * 1 to 4 mean both lower limbs, face, whole body and other.
	 */
	public String getPresent_09() {
		String result = "未知";
		if (present_09 == 1) {
			result = "双下肢";
		} else if (present_09 == 2) {
			result = "颜面部";
		} else if (present_09 == 3) {
			result = "全身";
		} else if (present_09 == 4) {
			result = "其它";
		} 
		return result;
	}
	
	/**
	 * "1" means satisfied and "0" means dissatisfied.
	 */
	public String getMed_past_013() {
		String result = "未知";
		if (med_past_013.equals("1")) {
			result = "满意";
		} else if (med_past_013.equals("0")) {
			result = "不满意";
		} 
		return result;
	}
	
	/**
	 * Generic flag reader that uses no fields: "1" gives 有 (has), "0" gives 无 (none), and anything
	 * else gives unknown. param must be non-null.
	 */
	public String judgeHaveOrNot(String param) {
		String result = "未知";
		if (param.equals("1")) {
			result = "有";
		} else if (param.equals("0")) {
			result = "无";
		} 
		return result;
	}
	
	/**
	 * 并存疾病
	 */
	public String getKidneyConcurrent() {
		// Each of complication_01 to complication_06 that equals "1" adds its label followed by
		// two spaces. For example, 01="1" and 03="1" give "肾性贫血  肾性骨病  ". The result is "" when
		// nothing is flagged.
		StringBuilder sb = new StringBuilder();
		if (complication_01.equals("1")) sb.append("肾性贫血  ");
		if (complication_02.equals("1")) sb.append("肾性高血压  ");
		if (complication_03.equals("1")) sb.append("肾性骨病  ");
		if (complication_04.equals("1")) sb.append("继发性甲旁亢  ");
		if (complication_05.equals("1")) sb.append("电解质、酸碱代谢紊乱  ");
		if (complication_06.equals("1")) sb.append("钙磷代谢异常  ");
		return sb.toString();
	}
	
	/**
	 * 心血管疾病
	 */
	public String getCardiovascular() {
		// Entries 031 to 036 are flags and must be non-null. med_past_037 is free text, appended
		// raw when it is not null and not "0".
		StringBuilder sb = new StringBuilder();
		if (med_past_031.equals("1")) sb.append("冠心病   ");
		if (med_past_032.equals("1")) sb.append("心肌梗塞   ");
		if (med_past_033.equals("1")) sb.append("心绞痛   ");
		if (med_past_034.equals("1")) sb.append("心力衰竭   ");
		if (med_past_035.equals("1")) sb.append("左室肥厚   ");
		if (med_past_036.equals("1")) sb.append("心房纤颤   ");
		if (med_past_037 != null && !med_past_037.equals("0")) sb.append(med_past_037);
		return sb.toString();
	}
	
	/**
	 * 脑血管疾病
	 */
	public String getCerebrovascular() {
		// Same pattern as getCardiovascular: flags 041 to 045 are followed by the free-text
		// med_past_046.
		StringBuilder sb = new StringBuilder();
		if (med_past_041.equals("1")) sb.append("脑梗塞   ");
		if (med_past_042.equals("1")) sb.append("短暂性脑缺血发作   ");
		if (med_past_043.equals("1")) sb.append("脑出血   ");
		if (med_past_044.equals("1")) sb.append("高血压脑病   ");
		if (med_past_045.equals("1")) sb.append("痴呆   ");
		if (med_past_046 != null && !med_past_046.equals("0")) sb.append(med_past_046);
		return sb.toString();
	}
	
	/**
	 * 既往史
	 */
	public String getAnamnesis() {
		// Reads the *_1 variants of entries 05 to 11 and 13 as flags, then appends med_past_12 as
		// free text when it is not null and not "0".
		StringBuilder sb = new StringBuilder();
		if (med_past_05_1.equals("1")) sb.append("结缔组织和风湿病   ");
		if (med_past_06_1.equals("1")) sb.append("肝脏病史   ");
		if (med_past_07_1.equals("1")) sb.append("消化系统疾病   ");
		if (med_past_08_1.equals("1")) sb.append("呼吸系统疾病   ");
		if (med_past_09_1.equals("1")) sb.append("血液及内分泌系统   ");
		if (med_past_10_1.equals("1")) sb.append("结核病   ");
		if (med_past_11_1.equals("1")) sb.append("肿瘤病   ");
		if (med_past_13_1.equals("1")) sb.append("药物过敏   ");
		if (med_past_12 != null && !med_past_12.equals("0")) sb.append(med_past_12);
		return sb.toString();
	}
}
