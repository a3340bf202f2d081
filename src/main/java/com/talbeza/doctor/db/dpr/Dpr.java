/*
 * Holds one doctor–patient relation as returned by the server and caches a list of them in SQLite.
 * The annotated fields match the T_dpr columns in DprData. The doctor, patient and group objects
 * are kept only in memory and are reduced to their ids before saving. save drops duplicate results
 * by id and stamps each relation with the id of the URL cache row. It then has DprServer delete
 * the old rows for that cache id and insert the new relations together with each relation's
 * patient.
 */
package com.talbeza.doctor.db.dpr;

import android.content.Context;

import com.talbeza.doctor.bean.PatientGroup;
import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.db.utils.DBFiledAnnotation;
import com.talbeza.net.ArrayRequest;
import com.talbeza.net.LoadConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生同病患之间的关系
 *
 */
public class Dpr extends ArrayRequest<Dpr> {
    /**
     * Relation id. save keeps only the first result with a given id, and DprServer queries and
     * updates by this id together with cacheUrlId.
     */
    @DBFiledAnnotation
    private int id;
    /**
     * Id of the UrlCache row for the request that produced this relation; cached relations and
     * their patients are grouped and deleted by it.
     */
    @DBFiledAnnotation
    private int cacheUrlId;
    @DBFiledAnnotation
    private int doctorUid;
    @DBFiledAnnotation
    private int patientUid;
    @DBFiledAnnotation
    private int groupId;
    @DBFiledAnnotation
    private int careLevel;//护理程度
    @DBFiledAnnotation
    private String remark;// 备注
    @DBFiledAnnotation
    private String operateDate;//操作日期

    //无字段
    private UserCache doctor;
    private UserCache patient;
    private PatientGroup patientGroup;
    /**
     * Not among the T_dpr columns in DprData; DprOrg.save fills it from the relation's
     * organization.
     */
    private int orgId;//机构id(这个字段只在机构下拥有):如果医生和病人的之间有机构,则这个id代表所属机构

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

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public UserCache getDoctor() {
        return doctor;
    }

    /**
     * Keeps doctorUid in step with the object; a null doctor sets it to 0.
     */
    public void setDoctor(UserCache doctor) {
        this.doctor = doctor;
        this.doctorUid = doctor == null ? 0 : doctor.getId();
    }

    public UserCache getPatient() {
        return patient;
    }

    public void setPatient(UserCache patient) {
        this.patient = patient;
        this.patientUid = patient == null ? 0 : patient.getId();
    }

    public PatientGroup getPatientGroup() {
        return patientGroup;
    }

    /**
     * A null group sets groupId to 0, the same value save uses when a relation has no group.
     */
    public void setPatientGroup(PatientGroup patientGroup) {
        this.patientGroup = patientGroup;
        this.groupId = patientGroup == null ? 0 : patientGroup.getId();
    }

    public int getCareLevel() {
        return careLevel;
    }

    public void setCareLevel(int careLevel) {
        this.careLevel = careLevel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    /**
     * Runs the base save first, then returns quietly when there is no context or no cache row for
     * the save URL and params. Each relation must carry a patient and a doctor, because their ids
     * are read directly.
     */
    @Override
    public void save(Context context, LoadConfig config) {
        super.save(context, config);
        if (context == null) {
            return;
        }
        UrlCache urlCache = BaseDBServer.getInstance(context).queryUrl(config.getSaveUrl(), config.getSaveParams());
        if (urlCache == null) {
            return;
        }
        // Keyed by the relation id as a string. For results with ids 5, 7, 5, the second 5 is
        // skipped, so two relations are written.
        Map<String, String> map = new HashMap<>();//去重用的
        List<Dpr> doctorPatientRelations = getResults();
        List<Dpr> uniqueRelations = new ArrayList<>();
        for (Dpr dpr : doctorPatientRelations) {
            if (map.get("" + dpr.getId()) != null) {
                continue;
            }
            dpr.setCacheUrlId(urlCache.get_id());
            dpr.setPatientUid(dpr.getPatient().getId());
            dpr.setGroupId(dpr.getPatientGroup() == null ? 0 : dpr.getPatientGroup().getId());
            dpr.setDoctorUid(dpr.getDoctor().getId());
            map.put("" + dpr.getId(), "" + dpr.getId());
            uniqueRelations.add(dpr);
        }
        DprServer dprServer = DprServer.getInstance(context);
        // Deleting by cache id before inserting replaces this request's cached relations and
        // patients instead of adding to them.
        dprServer.delete(urlCache.get_id());
        dprServer.insert(uniqueRelations);
    }

    public int getDoctorUid() {
        return doctorUid;
    }

    public void setDoctorUid(int doctorUid) {
        this.doctorUid = doctorUid;
    }

    public int getPatientUid() {
        return patientUid;
    }

    public void setPatientUid(int patientUid) {
        this.patientUid = patientUid;
    }
}
