/*
 * Holds weight points for a month or a year; each point pairs a value with an evaluate code from
 * the constants below, and the point list starts empty.
 */
package com.sysavex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 月体重和年体重数据
 */
public class WeightOfMonthOrYear {
    /**
     * 体重水肿评价 1-恢复  2-稳定  3-有水肿  4-高水肿
     */
    public static final int EVALUATE_VERY_GOOD = 1;
    public static final int EVALUATE_NORMAL = 2;
    public static final int EVALUATE_BAD = 3;
    public static final int EVALUATE_DANGER = 4;
    /**
     * Value 5 lies outside the 1 to 4 scale listed in the comment above.
     */
    public static final int EVALUATE_NO_EDIT = 5;


    public static class WeightItem{
        public double values; //体重值
        public int evaluate; //体重水肿评价
    }

    public String date; //2016-06
    public List<WeightItem> weightItems;

    public WeightOfMonthOrYear() {
        weightItems = new ArrayList<>();
    }
}
