/*
 * Holds one blood-pressure record and grades it. getPressureLevel maps the diastolic and systolic
 * values to bands 1 to 6 and keeps the higher band, and getLevel applies that to the record's own
 * readings. Records sort newest first by their check_date string.
 */
package com.talbeza.doctor.archive.bean;

import com.talbeza.net.ArrayRequest;

/**
 * 血压数据
 */
public class BloodPressureSimpleBean extends ArrayRequest<BloodPressureSimpleBean> implements Comparable<BloodPressureSimpleBean>{
    /**
     * uid : 112
     * fid : 314
     * relationuid : 4
     * sbp : 110
     * dbp : 90
     * heart_rate : 70
     * havepill : 未用药
     * level : 2
     * check_date : 2018-10-10 10:10:10
     * operate_date : 2018-10-10 10:10:10
     */

    private String uid;
    private String fid;
    private String relationuid;
    private int sbp;
    private int dbp;
    private int heart_rate;
    private String havepill;
    private String condition;
    private int level;
    private String check_date;
    private String operate_date;

    /**
     * The level is recomputed from dbp and sbp on each call rather than read from the level field.
     */
    public int getLevel(){
        return getPressureLevel(dbp, sbp);
    }

    public void setLevel(int level){
        // Clamps the level to 1..6, so 0 becomes 1 and 9 becomes 6.
        this.level = Math.min(6, Math.max(1, level));
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getRelationuid() {
        return relationuid;
    }

    public void setRelationuid(String relationuid) {
        this.relationuid = relationuid;
    }

    public int getSbp() {
        return sbp;
    }

    public void setSbp(int sbp) {
        this.sbp = sbp;
    }

    public int getDbp() {
        return dbp;
    }

    public void setDbp(int dbp) {
        this.dbp = dbp;
    }

    public int getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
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
     * Reversed string order of check_date, so records run newest first for the "yyyy-MM-dd
     * HH:mm:ss" form. A null date throws NullPointerException.
     */
    @Override
    public int compareTo(BloodPressureSimpleBean o) {
        return o.getCheck_date().compareTo(this.getCheck_date());
    }

    /**
     * 获取血压数值级别
     */
    public static int getPressureLevel(int dbp, int sbp) {
        // Each if-chain covers every int, so both bands land between 1 and 6, and so does the
        // result.
        int level = 0;
        int level1 = 0;
        int level2 = 0;
        // Diastolic bands: under 80, 80-84, 85-89, 90-99, 100-109, and 110 and up.
        if (dbp < 80) {
            level1 = 1;
        } else if (dbp >= 80 && dbp < 85) {
            level1 = 2;
        } else if (dbp >= 85 && dbp < 90) {
            level1 = 3;
        } else if (dbp >= 90 && dbp < 100) {
            level1 = 4;
        } else if (dbp >= 100 && dbp < 110) {
            level1 = 5;
        } else if (dbp >= 110) {
            level1 = 6;
        }

        // Systolic bands: under 120, 120-129, 130-139, 140-159, 160-179, and 180 and up.
        if (sbp < 120) {
            level2 = 1;
        } else if (sbp >= 120 && sbp < 130) {
            level2 = 2;
        } else if (sbp >= 130 && sbp < 140) {
            level2 = 3;
        } else if (sbp >= 140 && sbp < 160) {
            level2 = 4;
        } else if (sbp >= 160 && sbp < 180) {
            level2 = 5;
        } else if (sbp >= 180) {
            level2 = 6;
        }

        // The higher of the two bands wins. Example: dbp 92 gives band 4 and sbp 125 gives band 2,
        // so the level is 4.
        level = Math.max(level1, level2);

        return level;
    }
}
