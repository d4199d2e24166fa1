package com.sysavex.model;

import android.text.TextUtils;

import java.io.Serializable;

public class User implements Serializable {
    // The value the class had before password became transient, so user.dat files written before still read.
    private static final long serialVersionUID = 1036736013340328438L;
    public String username;
    public transient String password;

    public String token;
    public String sex;
    public String birthday;
    public String weight;
    public String dialyzeAddr;
    public String userPhotoUrl;
    public String phoneNumber;

    public String time;
    public String week;  //血液透析相关
    public String time_code;//血液透析    上午-1，下午-2
    public boolean isBethune;//true - 是白求恩用户   false-不是白求恩用户

    /**
     * 解析透析地址
     * @return
     */
    public String getDialyzeAddr(){
        return TextUtils.isEmpty(dialyzeAddr) || dialyzeAddr.equals("null") ? "您还未填写透析地点" : dialyzeAddr;
    }

    /**
     * 解析性别
     * @return
     */
    public String getSex(){
        return sex != null ? (sex.equals("1")? "男" : "女") : "未知";
    }

    public String getTimeCode(){
        if (time_code == null) {
            return "";
        }
        return time_code.equals("1") ? "上午" : (time_code.equals("2") ? "下午" : "夜晚");
    }
}
