package com.sysavex.model;

/**
 * Only atk is a String. Every other field is an int code.
 */
public class BloodRoadCheck {
	/** 是否存在 */
	public int result;
	/** 震颤 */
	public int tremble;
	/** 疼痛 */
	public int pain;
	/** 噪音  */
	public int noise;
	/** 动脉穿刺  */
	public String atk;
	/** 取针时是否出血 */
	public int weaken;
	/** 0-上午 ， 1-下午 */
	public int type;
}
