/*
 * One blood-oxygen archive record, holding its SpO2 and pulse readings with check and operate date
 * strings. It extends the network layer's array request type and orders itself by check date.
 */
package com.talbeza.doctor.archive.spo2;

import com.talbeza.net.ArrayRequest;

/**
 * 血氧档案Bean
 *
 */
public class SPO2 extends ArrayRequest<SPO2> implements Comparable<SPO2> {
    private int uid;
    private int fid;
    private int relationuid;
    /**
     * Read as the 血氧 series by the chart and the detail list.
     */
    private int spo2;
    /**
     * Read as the 脉率 series by the chart and the detail list.
     */
    private int heart_rate;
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

    public int getSpo2() {
        return spo2;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public int getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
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
     * Compares the other record's check date to this one's, which reverses natural string order,
     * so a sort puts the greater date string first when all dates share one format. A null check
     * date on either record makes this throw a NullPointerException.
     */
    @Override
    public int compareTo(SPO2 o) {
        return o.getCheck_date().compareTo(this.getCheck_date());
    }
}
