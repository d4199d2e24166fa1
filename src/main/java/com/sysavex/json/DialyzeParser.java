/*
 * Holds one of ten item-type codes, 0 to 9, that label sections of the dialysis detail data; it
 * parses nothing itself.
 */
package com.sysavex.json;

/**
 * 用作详细数据的解析的条目类型
 */
public class DialyzeParser {
    public static final int BASEINFO = 0;       //患者基本信息
    public static final int TREATE_METHOD = 1;  //治疗处方
    public static final int DIALYZE_FULID = 2;  //透析用液
    public static final int BLOOD_ROAD = 3;     //血路管理
    public static final int TREAT_TIME = 4;    //透析时间
    public static final int WEIGHT_CHANGE = 5;  //体重变化
    public static final int BODY_STATE = 6;     //体征监测
    public static final int TREAT_RESULT = 7;   //治疗结果
    public static final int OTHER_INFO = 8;     //其他信息
    public static final int DEFAULT = 9;        //默认状态

    public DialyzeParser(int itemType){
        this.itemType = itemType;
    }

    private int itemType;

    public int getItemType() {
        return itemType;
    }

    /**
     * There is no range check: any int is stored, so a value outside 0–9 matches none of the
     * constants.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
