/*
 * Holds one week of weight data as two dated lists, dry-weight points and evaluated weight points,
 * plus a start date; both lists start empty.
 */
package com.sysavex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一周血液透析 体重数据
 */
public class WeightOfWeek {


    public static class DryWeight{
        public String date; //日期
        public double weight;  //标准体重
    }

    public static class Weight{
        public String date; //日期
        public int type; //水肿评价
        public double number; //体重
    }

    public String weight_start_date;
    public List<DryWeight> dryWeights;  //体重有颜色的点
    public List<Weight> weights;   //体重有颜色的线

    public WeightOfWeek() {
        dryWeights = new ArrayList<>();
        weights = new ArrayList<>();
    }
}
