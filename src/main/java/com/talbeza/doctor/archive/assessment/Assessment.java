/*
 * Plain data holder for one assessment report record, with integer ids, string dates, a status
 * code and per-section batch numbers, each behind a getter and setter with no validation or
 * conversion. AssessmentActivity reads id, reportDate, reportDoctorName and the report period
 * fields to fill its list rows and to open the detail screen.
 */
package com.talbeza.doctor.archive.assessment;

public class Assessment {
	
    /**
     * Passed to the detail screen as the "hasid" intent extra, which becomes the hasid query
     * parameter of the report URL.
     */
    private int id;
    private String serialNO;
    private int mid;//客户id
    private int levelId;
    /**
     * Start and end are each passed through CalendarUtils.getFormatTime with pattern "yyyyMMdd"
     * and joined with a hyphen for the list row.
     */
    private String reportPeriodStart;
    private String reportPeriodEnd;
    private int reportOrgId;
    private int reportDoctorId;
    /**
     * May be null; the list row then shows an empty string instead.
     */
    private String reportDoctorName;
    /**
     * Shown in the list through CalendarUtils.getFormatTime with pattern "yyyy-MM-dd".
     */
    private String reportDate;
    private int status;
    /**
     * The six batch numbers are plain ints, so any one left unset reads back as 0.
     */
    private int medicalPresentBatchNO;
    private int medicalHistoryBatchNO;
    /**
     * Spelled with a lowercase "No", unlike its sibling fields; its getter and setter use the same
     * spelling, so renaming one means renaming all three.
     */
    private int familyMedicalBatchNo;
    private int livingHabitBatchNO;
    private int icdAssessmentBatchNO;
    private int medicinePhysiqueBatchNO;
    /**
     * The three operate fields are held as given; nothing in these screens reads them.
     */
    private int operateUid;
    private int operateOrgId;
    private String operateDate;
    
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getSerialNO() {
        return serialNO;
    }
    public void setSerialNO(String serialNO) {
        this.serialNO = serialNO;
    }
    public int getMid() {
		return mid;
	}
	public void setMid(int mid) {
        this.mid = mid;
    }
    public int getLevelId() {
		return levelId;
	}
	public void setLevelId(int levelId) {
        this.levelId = levelId;
    }
    public String getReportPeriodStart() {
        return reportPeriodStart;
    }
    public void setReportPeriodStart(String reportPeriodStart) {
        this.reportPeriodStart = reportPeriodStart;
    }
    public String getReportPeriodEnd() {
        return reportPeriodEnd;
    }
    public void setReportPeriodEnd(String reportPeriodEnd) {
        this.reportPeriodEnd = reportPeriodEnd;
    }
    public int getReportOrgId() {
		return reportOrgId;
	}
	public void setReportOrgId(int reportOrgId) {
        this.reportOrgId = reportOrgId;
    }
    public int getReportDoctorId() {
		return reportDoctorId;
	}
	public void setReportDoctorId(int reportDoctorId) {
        this.reportDoctorId = reportDoctorId;
    }
    public String getReportDate() {
        return reportDate;
    }
    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    
    public int getMedicalPresentBatchNO() {
        return medicalPresentBatchNO;
    }
    public void setMedicalPresentBatchNO(int medicalPresentBatchNO) {
        this.medicalPresentBatchNO = medicalPresentBatchNO;
    }
    public int getMedicalHistoryBatchNO() {
        return medicalHistoryBatchNO;
    }
    public void setMedicalHistoryBatchNO(int medicalHistoryBatchNO) {
        this.medicalHistoryBatchNO = medicalHistoryBatchNO;
    }
    public int getFamilyMedicalBatchNo() {
        return familyMedicalBatchNo;
    }
    public void setFamilyMedicalBatchNo(int familyMedicalBatchNo) {
        this.familyMedicalBatchNo = familyMedicalBatchNo;
    }
    public int getLivingHabitBatchNO() {
        return livingHabitBatchNO;
    }
    public void setLivingHabitBatchNO(int livingHabitBatchNO) {
        this.livingHabitBatchNO = livingHabitBatchNO;
    }
    public int getIcdAssessmentBatchNO() {
        return icdAssessmentBatchNO;
    }
    public void setIcdAssessmentBatchNO(int icdAssessmentBatchNO) {
        this.icdAssessmentBatchNO = icdAssessmentBatchNO;
    }
    public int getMedicinePhysiqueBatchNO() {
        return medicinePhysiqueBatchNO;
    }
    public void setMedicinePhysiqueBatchNO(int medicinePhysiqueBatchNO) {
        this.medicinePhysiqueBatchNO = medicinePhysiqueBatchNO;
    }
    public int getOperateUid() {
		return operateUid;
	}
	public void setOperateUid(int operateUid) {
        this.operateUid = operateUid;
    }
    public int getOperateOrgId() {
		return operateOrgId;
	}
	public void setOperateOrgId(int operateOrgId) {
        this.operateOrgId = operateOrgId;
    }
    public String getOperateDate() {
        return operateDate;
    }
    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }
    /**
     * Returns null when never set.
     */
    public String getReportDoctorName() {
        return reportDoctorName;
    }
    public void setReportDoctorName(String reportDoctorName) {
        this.reportDoctorName = reportDoctorName;
    }

}
