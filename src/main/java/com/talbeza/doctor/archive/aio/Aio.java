/*
 * Plain data holder for one all-in-one machine report: the tested user, doctor, organization,
 * device, report time and a list of measured items. Every field has a matching getter and setter
 * that only read or assign, with no checks, so nullness and ranges are whatever the filler
 * supplies.
 */
package com.talbeza.doctor.archive.aio;

import com.talbeza.doctor.db.user.cache.UserCache;

import java.util.List;

/**
 * 一体机检测报告
 */
public class Aio {
    private int id;
    /**
     * Holds a full UserCache for the tested person rather than just an id.
     */
    private UserCache patientUser;      //检测人
    private String doctorName;          //医生
    /**
     * As a long of milliseconds it can go straight to java.util.Date or Calendar.setTimeInMillis.
     */
    private long reportTime;            //报告时间(毫秒)
    private String organizationName;    //机构
    private String deviceId;            //设备号
    private String influenceName;       //生物电感应
    /**
     * Null until set; setDetectReportDetails keeps the given list reference, so later changes to
     * that list show up here.
     */
    private List<AioDetectItem> detectReportDetails;   //检测项

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserCache getPatientUser() {
        return patientUser;
    }

    public void setPatientUser(UserCache patientUser) {
        this.patientUser = patientUser;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getInfluenceName() {
        return influenceName;
    }

    public void setInfluenceName(String influenceName) {
        this.influenceName = influenceName;
    }

    public List<AioDetectItem> getDetectReportDetails() {
        return detectReportDetails;
    }

    public void setDetectReportDetails(List<AioDetectItem> detectReportDetails) {
        this.detectReportDetails = detectReportDetails;
    }

    /**
     * 单个检测项
     */
    public static class AioDetectItem {
        private String detectItem;   //检测项名称
        private String value;        //检测值
        private String unit;         //单位
        private String normalValue;  //正常范围

        public String getDetectItem() {
            return detectItem;
        }

        public void setDetectItem(String detectItem) {
            this.detectItem = detectItem;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getNormalValue() {
            return normalValue;
        }

        public void setNormalValue(String normalValue) {
            this.normalValue = normalValue;
        }
    }
}
