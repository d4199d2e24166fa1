/*
 * Serializable nutrition record for one food: identifiers, images, category name, a double for
 * each nutrient and a tag array.
 */
package com.sysavex.model;

import java.io.Serializable;

public class CookbookRecord implements Serializable {

	public String cate_name;
	public double calcium;
	public String large_img;
	public double fat;
	public double carbohydrate;
	public double iron;
	public int fid;
	public String title;
	/**
	 * cateid is a String here, whereas CookbookItem keeps it as an int.
	 */
	public String cateid;
	public double protein;
	public String thumb_img;
	
	public double zinc;
	public double copper;
	public double manganese;
	public double selenium;
	public double fiber_dietary;
	public double thiamine;
	public double niacin;
	public double phosphor;
	public double vitamin_e;
	public double vitamin_c;
	public double carotene;
	public double lactoflavin;
	public double cholesterol;
	public double calory;
	public double kalium;
	public double magnesium;
	public double vitamin_a;
	public double natrium;
	public String[] tag;
	
}
