/*
 * Serializable nutrient totals as doubles, plus a list of main-element summaries.
 */
package com.sysavex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DietRecord implements Serializable {

	public double calcium;
	public double calory;
	public double fat;
	public double iron;
	public double zinc;
	public double copper;
	public double manganese;
	public double magnesium;
	public double selenium;
	public double fiber_dietary;
	public double thiamine;
	public double vitamin_e;
	public double vitamin_c;
	public double carotene;
	public double lactoflavin;
	public double cholesterol;
	/**
	 * Starts empty. Its DietRecordMainElement entries carry string values, unlike the doubles
	 * here.
	 */
	public List<DietRecordMainElement> mainElements = new ArrayList<DietRecordMainElement>();
	public double vitamin_a;
}
