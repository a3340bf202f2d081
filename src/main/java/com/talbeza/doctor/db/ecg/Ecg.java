/*
 * Holds one historical ECG diagnosis record as cached in the T_ecg table. Every field is annotated
 * and shares its name with a column in EcgData, so one row maps to the whole object. EcgByPage
 * stamps cacheUrlId on each record before EcgServer inserts it. EcgServer reads records back by
 * that cache id, from the largest id down.
 */
package com.talbeza.doctor.db.ecg;

import com.talbeza.doctor.db.utils.DBFiledAnnotation;

/**
 * 历史诊断实体
 *
 */
public class Ecg {
    /**
     * Server record id. EcgServer sorts on it in descending order and pages with id < lastid, so a
     * page continues from the smallest id already shown.
     */
    @DBFiledAnnotation
    private int id;                // id
    /**
     * Set from the UrlCache row of the request that loaded the record; every query and delete in
     * EcgServer filters on it, except delete with a negative id.
     */
    @DBFiledAnnotation
    private int cacheUrlId;        //缓存id
    @DBFiledAnnotation
    private String caseId;    // 病历id
    @DBFiledAnnotation
    private String subscriberId;    // 用户id
    @DBFiledAnnotation
    private int uid;                // 接收人id
    @DBFiledAnnotation
    private int relationuid;        // 病患id
    @DBFiledAnnotation
    private int fid;                // 接收人所属机构
    @DBFiledAnnotation
    private int deviceno;        // 设备id
    @DBFiledAnnotation
    private int cardIdType;        // 1:imei    2:唯一码
    @DBFiledAnnotation
    private int cardId;
    @DBFiledAnnotation
    private String receivingTime;    // 接收时间
    @DBFiledAnnotation
    private String recordingTime;    // 记录时间
    @DBFiledAnnotation
    private String diagnosisTime;    // 诊断时间
    @DBFiledAnnotation
    private String heartRhythm;    // 节律
    @DBFiledAnnotation
    private int symptomType;        // 心电症状
    @DBFiledAnnotation
    private String symptom;    // 备注信息
    @DBFiledAnnotation
    private String advice;    // 诊断意见
    /**
     * The heaviest field. EcgServer.query sets it to null when the caller asks for no detail,
     * while the two queryEcgsByCacheUrlId methods return it as stored.
     */
    @DBFiledAnnotation
    private String cardiograph;    // 心电图数据 base64(资源过多)

    @DBFiledAnnotation
    private int resultError;  //纠错结果 0 无 1申请中 2已纠错

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getRelationuid() {
        return relationuid;
    }

    public void setRelationuid(int relationuid) {
        this.relationuid = relationuid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(int deviceno) {
        this.deviceno = deviceno;
    }

    public int getCardIdType() {
        return cardIdType;
    }

    public void setCardIdType(int cardIdType) {
        this.cardIdType = cardIdType;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getReceivingTime() {
        return receivingTime;
    }

    public void setReceivingTime(String receivingTime) {
        this.receivingTime = receivingTime;
    }

    public String getRecordingTime() {
        return recordingTime;
    }

    public void setRecordingTime(String recordingTime) {
        this.recordingTime = recordingTime;
    }

    public String getDiagnosisTime() {
        return diagnosisTime;
    }

    public void setDiagnosisTime(String diagnosisTime) {
        this.diagnosisTime = diagnosisTime;
    }

    public String getHeartRhythm() {
        return heartRhythm;
    }

    public void setHeartRhythm(String heartRhythm) {
        this.heartRhythm = heartRhythm;
    }

    public int getSymptomType() {
        return symptomType;
    }

    public void setSymptomType(int symptomType) {
        this.symptomType = symptomType;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getCardiograph() {
        return cardiograph;
    }

    public void setCardiograph(String cardiograph) {
        this.cardiograph = cardiograph;
    }

    public int getResultError() {
        return resultError;
    }

    public void setResultError(int resultError) {
        this.resultError = resultError;
    }

    public int getCacheUrlId() {
        return cacheUrlId;
    }

    public void setCacheUrlId(int cacheUrlId) {
        this.cacheUrlId = cacheUrlId;
    }
}
