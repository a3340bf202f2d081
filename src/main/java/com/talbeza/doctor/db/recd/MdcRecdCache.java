/*
 * Cached medical-visit record. The annotated fields hold the visit's ids, medical name and check
 * and operate dates as a table row, while mrscts carries the related MrsctCache entries.
 */
package com.talbeza.doctor.db.recd;

import com.talbeza.doctor.db.utils.DBFiledAnnotation;

import java.util.List;

/**
 * 就诊记录缓存(T_mdcrecdcache),列见{@link MdcRecdCacheData}
 */
public class MdcRecdCache {
    @DBFiledAnnotation
    private int id;
    /**
     * Int link field; this class does not check that it names an existing cache row.
     */
    @DBFiledAnnotation
    private int cacheUrlId;
    @DBFiledAnnotation
    private int uid;
    @DBFiledAnnotation
    private int fid;
    @DBFiledAnnotation
    private int checkuid;
    @DBFiledAnnotation
    private String medicalname;
    /**
     * Dates are unparsed strings.
     */
    @DBFiledAnnotation
    private String checkDate;
    @DBFiledAnnotation
    private String operateDate;
    /**
     * Lacks DBFiledAnnotation, unlike every other field. The setter stores the given list
     * reference as is, and the getter returns null until it is set.
     */
    private List<MrsctCache> mrscts;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCacheUrlId() {
        return cacheUrlId;
    }

    public void setCacheUrlId(int cacheUrlId) {
        this.cacheUrlId = cacheUrlId;
    }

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

    public int getCheckuid() {
        return checkuid;
    }

    public void setCheckuid(int checkuid) {
        this.checkuid = checkuid;
    }

    public String getMedicalname() {
        return medicalname;
    }

    public void setMedicalname(String medicalname) {
        this.medicalname = medicalname;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public List<MrsctCache> getMrscts() {
        return mrscts;
    }

    public void setMrscts(List<MrsctCache> mrscts) {
        this.mrscts = mrscts;
    }
}
