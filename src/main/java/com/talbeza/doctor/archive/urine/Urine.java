package com.talbeza.doctor.archive.urine;

import com.talbeza.net.ArrayRequest;

/**
 * 血尿酸档案Bean
 *
 */
public class Urine extends ArrayRequest<Urine> implements Comparable<Urine> {
    private int uid;
    private int fid;
    private int relationuid;
    /**
     * 血尿酸(μmol/L)
     */
    private int bua;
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

    public int getBua() {
        return bua;
    }

    public void setBua(int bua) {
        this.bua = bua;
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

    @Override
    public int compareTo(Urine o) {
        return o.getCheck_date().compareTo(this.getCheck_date());
    }
}
