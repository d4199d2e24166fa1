/*
 * Serializable summary of one main nutrient, with string number, total and surplus and an int
 * status.
 */
package com.sysavex.model;

import java.io.Serializable;

public class DietRecordMainElement implements Serializable {
	public String name;
	public String number;
	
	// 1-实际摄入营养值，为0的代表没吃或不足；2-为0的代表没有摄入就过量
	public int status;
	public String total;
	public String surplus;
}
