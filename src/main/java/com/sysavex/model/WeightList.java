/*
 * Groups weight entries with one dry weight; the entry list starts empty, not null.
 */
package com.sysavex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取一天的体重信息
 */
public class WeightList {
    public List<WeightItem> weightItems;
    public double dryWeight;//干体重 动态体重

    public WeightList() {
        weightItems = new ArrayList<>();
    }
}
