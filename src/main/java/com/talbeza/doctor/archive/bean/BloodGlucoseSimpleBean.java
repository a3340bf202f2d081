/*
 * Holds one blood-glucose record (reading, medication and condition text, check and entry times)
 * as an ArrayRequest bean, and orders records by check_date.
 */
package com.talbeza.doctor.archive.bean;

import com.talbeza.net.ArrayRequest;

/**
 * 血糖数据实体类
 */
public class BloodGlucoseSimpleBean extends ArrayRequest<BloodGlucoseSimpleBean> implements Comparable<BloodGlucoseSimpleBean> {
    /**
     * uid : 112
     * fid : 314
     * relationuid : 1
     * glucose : 3.7
     * havepill : 未用药
     * condition : 空腹
     * check_date : 2010-04-06 08:30:00
     * operate_date : 2010-04-06 09:31:01
     */

    private int uid;
    private int fid;
    private int relationuid;
    private float glucose;
    private String havepill;
    private String condition;
    private String check_date;
    private String operate_date;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getRelationuid() {
        return relationuid;
    }

    public void setRelationuid(int relationuid) {
        this.relationuid = relationuid;
    }

    public float getGlucose() {
        return glucose;
    }

    public void setGlucose(float glucose) {
        this.glucose = glucose;
    }

    public String getHavepill() {
        return havepill;
    }

    public void setHavepill(String havepill) {
        this.havepill = havepill;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCheck_date() {
        return check_date;
    }

    public void setCheck_date(String check_date) {
        this.check_date = check_date;
    }

    public String getOperate_date() {
        return operate_date;
    }

    public void setOperate_date(String operate_date) {
        this.operate_date = operate_date;
    }

    /**
     * Sorts newest first, because the argument's check_date is compared against this one's, which
     * reverses string order. For the "yyyy-MM-dd HH:mm:ss" form, string order matches time order,
     * so "2010-04-06 08:30:00" sorts before "2010-04-05 08:30:00". A null check_date on either
     * side throws NullPointerException.
     */
    @Override
    public int compareTo(BloodGlucoseSimpleBean o) {
        return o.getCheck_date().compareTo(this.getCheck_date());
    }
}
