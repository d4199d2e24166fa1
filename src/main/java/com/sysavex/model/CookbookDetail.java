/*
 * Full nutrition detail for one food: names, images, unit, amount and weight, followed by nutrient
 * doubles, a tag array and int category and meal codes.
 */
package com.sysavex.model;

public class CookbookDetail {
	public int fid;
	public String title;
	public String large_img;
	public String thumb_img;
	public String unit;
	public double weight;
	public double amount;
	/**
	 * tag stays null until it is assigned; unset nutrient doubles default to 0.0.
	 */
	public String[] tag;
	public double calory;
	public double protein;
	public double fat;
	public double carbohydrate;
	public double fiber_dietary;
	public double natrium;
	public double kalium;
	public double calcium;
	public double magnesium;
	public double iron;
	public double zinc;
	public double copper;
	public double manganese;
	public double selenium;
	public double carotene;
	public double vitamin_a;
	public double thiamine;
	public double lactoflavin;
	public double niacin;
	public double vitamin_c;
	public double vitamin_e;
	public double phosphor;
	public double cholesterol;
	public int mt_id;
	public String mt_name;
	public int dataType;
	public int timeType;
	
}
