/*
 * Holds the relative request paths the doctor app sends to its server, as public static String
 * fields read by name from elsewhere. Several groups share a base path held in one field, and each
 * endpoint in the group is built by string concatenation when the class is initialised. For
 * example, URL_PATIENT_LIST becomes "admin/doctorpatient/listPatient". The fields are not final,
 * so they can be reassigned at run time, but a derived path keeps the base value it was built
 * from. The paths are not uniform: some begin with '/', some do not, and some end in '?'.
 */
package com.talbeza.doctor.gloable;

public class GloableValue {
    public static String CANCELLATION = "/doctorAccountCancellation";//注銷賬號
    public static String CANCELLATION_TIPS = "/doctorUnfinishedBusiness";
    public static String URL_CUR_SYS_TIME = "/getCurServerTime";
    /**
     * The login and register paths carry neither a leading slash nor a base prefix.
     */
    public static String URL_DOCTOR_LOGIN = "loginDoctorMobile";
    /**
     * Base for the patient-management group below. It ends in '/', so each suffix appended to it
     * starts without one. Static fields initialise top to bottom, so this base must stay above
     * every field built from it, or those fields would begin with "null".
     */
    public static String URL_DOCTOR_PATIENT = "admin/doctorpatient/";

    public static String URL_USER_INFO = "admin/user/setting/getuserinfo";
    public static String URL_DOCTOR_REGISTER = "registerDoctorMobile";
    public static String URL_PATIENT_LIST = URL_DOCTOR_PATIENT + "listPatient";
    public static String URL_PATIENT_LIST_2 = URL_DOCTOR_PATIENT + "listpatientv2";
    public static String URL_PATIENT_GROUP_LIST = URL_DOCTOR_PATIENT + "getgroup";
    public static String URL_PATIENT_GROUP_LIST_ALL = URL_DOCTOR_PATIENT + "listgroup";
    public static String URL_PATIENT_GROUP_ADD = URL_DOCTOR_PATIENT + "addgroup";
    public static String URL_PATIENT_GROUP_UPDATE = URL_DOCTOR_PATIENT + "updategroup";
    public static String URL_PATIENT_GROUP_DELTET = URL_DOCTOR_PATIENT + "deletegroup";
    public static String URL_CHANGE_PATIENT_GROUP = URL_DOCTOR_PATIENT + "changepatientgroup";
    public static String URL_CHANGE_PATIENT_CARE_LEVEL = URL_DOCTOR_PATIENT + "changecarelevel";
    public static String URL_CHANGE_PATIENT_REMARK = URL_DOCTOR_PATIENT + "changepatientremark";
    public static String URL_HEALTH_REPORT_ADD = URL_DOCTOR_PATIENT + "addhealthexamreport";
    public static String URL_HEALTH_REPORT_LIST = URL_DOCTOR_PATIENT + "listhealthexamreport";
    public static String URL_DOC_HEALTH_REPORT_LIST = URL_DOCTOR_PATIENT + "listreportoutstatus";
    public static String URL_DOC_SERVICE_COMMENT_LIST = URL_DOCTOR_PATIENT + "listservicecomment";


    /**
     * The trailing '?' lets query parameters be appended straight onto the path. The /healthexam
     * and /medicalrecord paths below that end in '?' take the same form.
     */
    public static String URL_GET_ALL_USER = "/familyhealth/buildrelationstatus?";
    public static String URL_CODEDIC_LIST = "/codedic/list";
    public static String URL_CODEDIC_LIST_ALL = "/codedic/listall";
    public static String URL_RETRIEVE_PWD = "/user/setting/retrievepassword";
    public static String URL_BODY_ALL_ARCHIVE = "/healthexam/bodyconstitutiondatagetallbydate?";//身体成分
    public static String URL_GLUCOSE_ALL_ARCHIVE = "/healthexam/bloodglucosedatagetallbydate?";//血糖
    public static String URL_PRESSURE_ARCHIVE = "/healthexam/bloodpressuredatagetallbydate?";//血压
    public static String URL_GETALL_RECORD_MYSELF = "/medicalrecord/allmedicalrecorddownload?";//批量就诊记录
    public static String URL_GETALL_RECORD = "/medicalrecord/medicalrecorddownload?";//批量就诊记录
    public static String URL_MDC_RECD_DOWNLOAD = "admin/medicalrecord/medicalrecorddownload";//就诊记录
    public static String URL_DELETE_DRECORD = "/medicalrecord/delete";//删除单条就诊记录
    public static String URL_USER_AGREEMENT = "app/agreement/doctor";//用户协议 医生版
    public static String URL_PRIVACY_CLAUSE = "app/secret/doctor";//隐私条款 医生版

    public static String ADD_USER_INFO = "/user/setting/modifyuserbaseinfo";//完善个人信息
    /**
     * Unlike the patient base, this one has no trailing slash, so each message-center suffix
     * supplies its own leading '/', giving e.g. "admin/messagecenter/listmessage".
     */
    public static String URL_MESSAGE_CENTER = "admin/messagecenter";
    /*******************
     * 获取消息
     *********************/
    public static String URL_MSG_GET = URL_MESSAGE_CENTER + "/listmessage";
    public static String URL_MSG_GET_BY_PAGE = URL_MESSAGE_CENTER + "/listmessagebypage";
    public static String URL_MSG_SEND = URL_MESSAGE_CENTER + "/sendmessage";
    public static String URL_MSG_STATUS = URL_MESSAGE_CENTER + "/setmessagestatus";


    //医生设置
    public static String URL_DOC_SETTING = "admin/doctorsetting";
    /**
     * Builds "admin/doctorsetting/updatedoctorinfo", with the slash coming from the suffix as in
     * the message group.
     */
    public static String URL_DOC_INFO = URL_DOC_SETTING + "/updatedoctorinfo";
    public static String URL_DOC_INFO_LIST = URL_DOC_SETTING + "/listdoctorinfobyuid";
    public static String URL_SCORE = "admin/scoremanager";
    public static String URL_SCORE_GET = URL_SCORE + "/listscoredetail";
    public static String URL_SCORE_RULE = URL_SCORE + "/listscorerule";
    public static String URL_ARCHIVE_TIMES = "admin/healthexam/listEaxmTimesByDate";
    /**
     * An int, not a path; it sits beside the exam-times path it is named after.
     */
    public static int URL_ARCHIVE_TIMES_VERSION = 7;
    /**
     * These three by-date download paths have no trailing '?', unlike the body, glucose and
     * pressure paths above.
     */
    public static String URL_SPO2_DOWNLOAD_ALL_BY_DATE = "/healthexam/bloodoxygendatagetallbydate";//血氧
    public static String URL_BLOOD_FAT_DOWNLOAD_ALL_BY_DATE = "/healthexam/bloodfatdatagetallbydate";//血脂
    public static String URL_URINE_DOWNLOAD_ALL_BY_DATE = "/healthexam/blooduricaciddatagetallbydate";//尿酸

    //查询医生所属机构
    public static String URL_DOC_ORG = "/user/getOrganizationUser";
    //修改用户所属机构信息
    public static String URL_UPDATE_USER_ORG_INFO = "/user/updateuserorg";
    //获取机构列表
    public static String URL_LIST_ORG_INFO = "org/listorganizationbylevel";
    // 获取评估报告
    public static String URL_LIST_ASSESSMENT_REPORT = "/healthassessreportmgr/gethealthassessreportbyuid";
    // 获取评估报告详情
    public static String URL_ASSESSMENT_REPORT_DETAIL = "/healthreportmobile/tohealthreport";
    /**************************
     * 有氧训练
     ****************************/
    public static String URL_AQG_BASE = "/aqg/app/";
    /**
     * Combines with the base to "/aqg/app/pedometer/databymonth"; the base ends in '/', so the
     * suffixes do not start with one.
     */
    public static String URL_AQG_PEDOMETER_BY_MONTH = URL_AQG_BASE + "pedometer/databymonth";
    public static String URL_AQG_HEARTRATE_BY_MONTH = URL_AQG_BASE + "heartrate/databymonth";
    /****************************
     * 睡眠指导
     *************************/
    public static String URL_SMWS_BASE = "/sleepguardian/app/";
    /**
     * Yields "/sleepguardian/app/info/all"; the two history paths share the same base.
     */
    public static String URL_SMWS_INFO_ALL = URL_SMWS_BASE + "info/all";
    public static String URL_SMWS_HISTORY_BODY_STATUS = URL_SMWS_BASE + "history/bodystatus";
    public static String URL_SMWS_HISTORY_SLEEP_QUALITY = URL_SMWS_BASE + "history/sleepquality";
}
