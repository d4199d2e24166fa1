/*
 * Serializable food entry that is either a category or a detail row, with its meal slot and
 * selectable units. getDietType converts the int meal-slot codes into DietController.DietType
 * values.
 */
package com.sysavex.model;

import com.sysavex.controller.DietController;

import java.io.Serializable;
import java.util.ArrayList;

public class CookbookItem implements Serializable {

	/**
	 * The dataType field takes one of these two values.
	 */
	public static final int DATA_TYPE_CATEGORY = 1;	// 分类
	public static final int DATA_TYPE_DETAIL = 2;	// 数据
	
	public static final int TIME_TYPE_BREAKFAST = 3;	// 早餐
	public static final int TIME_TYPE_LUNCH = 4; 		// 午餐
	public static final int TIME_TYPE_DINNER = 5; 			// 晚餐
	/**
	 * Extra-meal codes repeat the main meal's digit: 3 becomes 33, 4 becomes 44 and 5 becomes 55.
	 */
	public static final int TIME_TYPE_BREAKFAST_EXTRA = 33; 	// 加餐(早)
	public static final int TIME_TYPE_LUNCH_EXTRA = 44; 	// 加餐(中)
	public static final int TIME_TYPE_DINNER_EXTRA = 55; 	// 加餐(晚)
	
	public String title;
	public int fid;	// 菜ID
	public String thumb_img;	// 缩略图
	public String large_img;
	public int cateid;	// 分类ID
	public String cate_title;	// 分类名称
	public String weight;	// 重量
	public String unit;		// 单位
	public String amount;	// 重量值
	public String[] tag;
	public int dataType;	// 1-分类 2-数据
	public int recordId;	// 饮食记录表ID
	public double protein;	// 蛋白质
	public int timeType;	// 餐类型
	/**
	 * Starts empty rather than null. Unit must also be Serializable so the list can be serialized
	 * along with the item.
	 */
	public ArrayList<Unit> units = new ArrayList<CookbookItem.Unit>();
	public static class Unit implements Serializable {

		public String unit;
		public double weight;
		public int amount;
		public boolean checked;
		
	}
	
	/**
	 * Any code outside the six constants, such as 0 or 1, falls through to null, so callers must
	 * handle a null DietType.
	 */
	public static DietController.DietType getDietType(int timeType){
		if(timeType == TIME_TYPE_BREAKFAST){
			return DietController.DietType.Breakfast;
		}else if(timeType == TIME_TYPE_LUNCH){
			return DietController.DietType.Lunch;
		}else if(timeType == TIME_TYPE_DINNER){
			return DietController.DietType.Dinner;
		}else if(timeType == TIME_TYPE_BREAKFAST_EXTRA){
			return DietController.DietType.BreakfastExtra;
		}else if(timeType == TIME_TYPE_DINNER_EXTRA){
			return DietController.DietType.DinnerExtra;
		}else if(timeType == TIME_TYPE_LUNCH_EXTRA){
			return DietController.DietType.LunchExta;
		}
		return null;
	}
}
