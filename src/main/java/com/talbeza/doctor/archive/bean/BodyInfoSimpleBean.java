/*
 * Holds one body-composition record whose float measurements are rounded to two decimals and kept
 * non-negative on both set and get, and merges a list of records into averaged entries.
 * getProcessedData walks the list in order and gathers consecutive records that
 * CalendarUtils.compareCalendarDay matches to the first record of the current run. It hands each
 * run to processSameDateBean, which averages every measurement. Records sort newest first by
 * check_date.
 */
package com.talbeza.doctor.archive.bean;

import com.talbeza.net.ArrayRequest;
import com.talbeza.utils.CalendarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BodyInfoSimpleBean extends ArrayRequest<BodyInfoSimpleBean> implements Comparable<BodyInfoSimpleBean> {

    /**
     * Scale for two-decimal rounding: value * 100 is rounded, then divided by 100, and negatives
     * become 0. Example: 70.456 becomes round(7045.6) = 7046, then 70.46, while -1.2 becomes 0.
     */
    private static final int FLOAT_POINT = 100;
    /**
     * uid : 112
     * fid : 314
     * relationuid : 7
     * age : 30
     * height : 170
     * weight : 70
     * body_fat_rate : 15
     * bone_mass : 2.3
     * musle_mass : 20
     * visceral_fat_level : 10
     * body_water_content : 20
     * body_mass : 23
     * calorie : 1800
     * weight_judge : 肥胖
     * check_date : 2010-04-06 08:30:00
     * operate_date : 2010-04-06 09:31:01
     */

    private int uid;
    private int fid;
    private int relationuid;
    private int age;
    private int height;
    private float weight;
    private float body_fat_rate;
    private float bone_mass;
    private float musle_mass;
    private float visceral_fat_level;
    private float body_water_content;
    private float body_mass;
    private int calorie;
    private String weight_judge;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWeight() {
        // This getter uses the literal 100, which is the same scale as FLOAT_POINT.
        return Math.max(0f, Math.round(weight * 100) / 100f);
    }

    public void setWeight(float weight) {
        this.weight = Math.max(0f, Math.round(weight * FLOAT_POINT) / (float) FLOAT_POINT);
    }

    public float getBody_fat_rate() {
        return Math.max(0f, Math.round(body_fat_rate * FLOAT_POINT) / (float) FLOAT_POINT);
    }

    public void setBody_fat_rate(float body_fat_rate) {
        this.body_fat_rate = Math.max(0f, Math.round(body_fat_rate * FLOAT_POINT) / (float) FLOAT_POINT);
    }

    public float getBone_mass() {
        return Math.max(0f, Math.round(bone_mass * 100) / 100f);
    }

    public void setBone_mass(float bone_mass) {
        this.bone_mass = Math.max(0f, Math.round(bone_mass * FLOAT_POINT) / (float) FLOAT_POINT);
    }

    public float getMusle_mass() {
        return Math.max(0f, Math.round(musle_mass * FLOAT_POINT) / (float) FLOAT_POINT);
    }

    public void setMusle_mass(float musle_mass) {
        this.musle_mass = Math.max(0f, Math.round(musle_mass * FLOAT_POINT) / (float) FLOAT_POINT);
    }

    public float getVisceral_fat_level() {
        return Math.max(0f, Math.round(visceral_fat_level * FLOAT_POINT) / (float) FLOAT_POINT);
    }

    public void setVisceral_fat_level(float visceral_fat_level) {
        this.visceral_fat_level = Math.max(0f, Math.round(visceral_fat_level * FLOAT_POINT) / (float) FLOAT_POINT);
    }

    public float getBody_water_content() {
        return Math.max(0f, Math.round(body_water_content * FLOAT_POINT) / (float) FLOAT_POINT);
    }

    public void setBody_water_content(float body_water_content) {
        this.body_water_content = Math.max(0f, Math.round(body_water_content * FLOAT_POINT) / (float) FLOAT_POINT);
    }

    public int getCalorie() {
        return Math.max(0, calorie);
    }

    public void setCalorie(int calorie) {
        this.calorie = Math.max(0, calorie);
    }

    public String getWeight_judge() {
        return weight_judge;
    }

    public void setWeight_judge(String weight_judge) {
        this.weight_judge = weight_judge;
    }

    public float getBody_mass() {
        return Math.max(0f, Math.round(body_mass * FLOAT_POINT) / (float) FLOAT_POINT);
    }

    public void setBody_mass(float body_mass) {
        this.body_mass = Math.max(0f, Math.round(body_mass * FLOAT_POINT) / (float) FLOAT_POINT);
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
     * 将同一天的数据合并为一条平均值数据
     */
    public static List<BodyInfoSimpleBean> getProcessedData(List<BodyInfoSimpleBean> oldList) {

        // The result stays null for a null input, and an empty input yields an empty list.
        List<BodyInfoSimpleBean> newArray = null;

        if (oldList != null) {
            newArray = new ArrayList<>();

            // isTrue marks that the next record opens a new run and becomes the key.
            boolean isTrue = true;

            Calendar key = Calendar.getInstance();
            Calendar next = Calendar.getInstance();
            List<BodyInfoSimpleBean> keyList = new ArrayList<>();
            // Records of the same run must be adjacent, because the walk only compares each record
            // with the run's first record. Matching records separated by another run end up in
            // separate merged entries.
            for (int i = 0; i < oldList.size(); i++) {
                BodyInfoSimpleBean bloodGlucoseSimpleBean = oldList.get(i);

                String dateString = bloodGlucoseSimpleBean.getCheck_date();
                // check_date must parse as "yyyy-MM-dd HH:mm:ss", and a single parse failure drops
                // all work and returns null.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date;
                try {
                    date = formatter.parse(dateString);
                } catch (ParseException e) {
                    return null;
                }
                next.setTime(date);

                if (isTrue) {
                    isTrue = false;

                    key.setTime(date);
                }

                // A match extends the run. A mismatch flushes the run as one merged record and
                // steps i back, so the same record is read again as the first of a new run.
                if (CalendarUtils.compareCalendarDay(key, next)) {
                    keyList.add(bloodGlucoseSimpleBean);
                } else {
                    BodyInfoSimpleBean simpleBean = processSameDateBean(oldList, keyList);
                    newArray.add(simpleBean);

                    keyList.clear();
                    //重新处理
                    i--;
                    isTrue = true;
                }

                // The last record flushes the run that holds it. Trace with r0 and r1 matching and
                // r2 not: i=0 makes r0 the key and adds it, and i=1 adds r1. At i=2 the mismatch
                // flushes {r0, r1} and steps back to 1. The next pass at i=2 makes r2 the key,
                // adds it and, being last, flushes {r2}, so two merged records result.
                if (i == oldList.size() - 1) {
                    BodyInfoSimpleBean simpleBean = processSameDateBean(oldList, keyList);
                    newArray.add(simpleBean);
                }
            }
        }

        return newArray;
    }

    /**
     * Builds one record from a non-empty run. uid, fid, relationuid, age and height come from the
     * first record of the whole input list, and the two dates come from the run's first record.
     * Each measurement is the run's mean rounded to two decimals.
     */
    private static BodyInfoSimpleBean processSameDateBean(List<BodyInfoSimpleBean> oldList, List<BodyInfoSimpleBean> keyList) {
        BodyInfoSimpleBean newSimpleBean = new BodyInfoSimpleBean();
        newSimpleBean.setUid(oldList.get(0).getUid());
        newSimpleBean.setFid(oldList.get(0).getFid());
        newSimpleBean.setRelationuid(oldList.get(0).getRelationuid());
        newSimpleBean.setAge(oldList.get(0).getAge());
        newSimpleBean.setHeight(oldList.get(0).getHeight());
        newSimpleBean.setCheck_date(keyList.get(0).getCheck_date());
        newSimpleBean.setOperate_date(keyList.get(0).getOperate_date());

        int calorie = 0;

        float weight = 0;
        float body_fat_rate = 0;
        float bone_mass = 0;
        float musle_mass = 0;
        float visceral_fat_level = 0;
        float body_water_content = 0;
        float body_mass = 0;

        // The sums use the getters, so each addend is already rounded and non-negative.
        for (int i = 0; i < keyList.size(); i++) {
            weight += keyList.get(i).getWeight();
            body_fat_rate += keyList.get(i).getBody_fat_rate();
            bone_mass += keyList.get(i).getBone_mass();
            musle_mass += keyList.get(i).getMusle_mass();
            visceral_fat_level += keyList.get(i).getVisceral_fat_level();
            body_water_content += keyList.get(i).getBody_water_content();
            body_mass += keyList.get(i).getBody_mass();
            calorie += keyList.get(i).getCalorie();
        }

        // Example: weights 70.0 and 71.25 sum to 141.25, and the mean 70.625 rounds to 70.63.
        newSimpleBean.setWeight(getMinPoints(weight / keyList.size()));
        newSimpleBean.setBody_fat_rate(getMinPoints(body_fat_rate / keyList.size()));
        newSimpleBean.setBone_mass(getMinPoints(bone_mass / keyList.size()));
        newSimpleBean.setMusle_mass(getMinPoints(musle_mass / keyList.size()));
        newSimpleBean.setVisceral_fat_level(getMinPoints(visceral_fat_level / keyList.size()));
        newSimpleBean.setBody_water_content(getMinPoints(body_water_content / keyList.size()));
        newSimpleBean.setBody_mass(getMinPoints(body_mass/keyList.size()));
        // Integer division truncates, so 1800 and 1801 average to 1800.
        newSimpleBean.setCalorie(calorie / keyList.size());

        return newSimpleBean;
    }

    /**
     * Applies the same two-decimal rounding and zero floor as the field accessors, but takes a
     * double.
     */
    private static float getMinPoints(double where) {
        return Math.max(0f, Math.round(where * FLOAT_POINT) / (float) FLOAT_POINT);
    }

    /**
     * Sorts newest first by the check_date string, and a null date throws NullPointerException.
     */
    @Override
    public int compareTo(BodyInfoSimpleBean o) {
        return o.getCheck_date().compareTo(this.getCheck_date());
    }
}
