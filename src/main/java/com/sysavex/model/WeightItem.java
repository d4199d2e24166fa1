package com.sysavex.model;

import com.sysavex.controller.TimeType;

import java.io.Serializable;

public class WeightItem implements Serializable{

    /**
     * 体重水肿评价 1-恢复  2-稳定  3-有水肿  4-高水肿
     *              很好   正常      不好     危险
     */
    public static final int STATUS_VERY_GOOD = 1;
    public static final int STATUS_NORMAL = 2;
    public static final int STATUS_BAD = 3;
    public static final int STATUS_DANGER = 4;

    /*************************************体重属性************************************/
    public double number;  //体重
    public double increase;   //增长量
    public int status;  //水肿评级  1好,2稳定,3有水肿，4危险
    public TimeType timeType;   //早中晚睡前


    public double dry_weight;  //标准体重

    /*********************************日期********************************/
    public String date;


}
