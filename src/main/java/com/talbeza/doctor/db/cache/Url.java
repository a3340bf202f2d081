/*
 * Builds the request URL strings that the doctor app sends to its server, each by joining a base
 * address from HttpOperation, an endpoint path from GloableValue and query parameters.
 * Doctor-scoped calls pass the id as doctorUID, and patient data calls pass uid and fid.
 * Month-ranged archive calls add the first and last day of a month, worked out either with
 * Calendar arithmetic or with the CalendarUtils helpers. An optional relationuid is added only
 * when it is positive, mostly through getRidParams. Every method is static and keeps no state, so
 * calls can come in any order.
 */
package com.talbeza.doctor.db.cache;

import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.HttpOperation;
import com.talbeza.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;

public class Url {
    
    /**
     * 得到服务器当前时间
     */
    public static String getSysTimeUrl(){
        // Uses BASE_URL_RES as its base, where most methods here use BASE_URL_INIT or BASE_URL,
        // and adds no query string.
        return HttpOperation.BASE_URL_RES + GloableValue.URL_CUR_SYS_TIME;
    }
    
    /** 获得门诊评论列表URL */
    public static String getCommentsUrl(int doctorUid){
        // The int id is appended as is, so doctorUid 42 gives a URL ending in "?doctorUID=42".
        return HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_SERVICE_COMMENT_LIST + "?doctorUID=" + doctorUid;
    }
    
    /**
     * Same shape as getCommentsUrl, using the doctor info endpoint.
     */
    public static String getDoctorInfoUrl(int doctorUid){
        return HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_INFO_LIST + "?doctorUID=" + doctorUid;
    }
    
    /**
     * Same shape as getCommentsUrl, using the score endpoint.
     */
    public static String getDocScroceUrl(int doctorUid){
        return HttpOperation.BASE_URL_INIT + GloableValue.URL_SCORE_GET + "?doctorUID=" + doctorUid;
    }
    
    /**
     * 获得日志日期标签
     * @param date  月份标识
     * @param uid 用户ID
     * @param fid 设备类型
     */
    public static String getArchiveTimesUrl(Date date,int uid,int fid, int relationuid){
        // A null date leaves the calendar at the current time, so the range covers the present
        // month.
        Calendar calendar = Calendar.getInstance();
        if(date != null){
            calendar.setTime(date);
        }
        
        // Moving to day 1 gives the start date and also keeps the month add below from being
        // clamped at a month's end.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        
        StringBuilder sb = new StringBuilder();
        sb.append("?startDate=");
        sb.append(CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime()));
        
        // From day 1, adding one month and then subtracting one day lands on the last day of the
        // same month: day 30 in a 30-day month, or day 29 in a leap February.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        sb.append("&endDate=");
        sb.append(CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime()));
        
        // The query here lists fid before uid and starts with "?", since the endpoint path is
        // joined after the parameters are built.
        sb.append("&fid=");
        sb.append(fid);
        
        sb.append("&uid=");
        sb.append(uid);
        
        // Follows the same rule as getRidParams: a relationuid of zero or less is left out.
        if (relationuid > 0) {
            sb.append("&relationuid=");
            sb.append(relationuid);
        }
        
        return HttpOperation.BASE_URL_INIT + GloableValue.URL_ARCHIVE_TIMES + sb.toString();
    }
    
    /**
     * 获得血压日志月信息列表
     */
    public static String getArchivePressureUrl(Calendar month,int uid,int fid, int relationuid) {
        
        // No "?" is added before startDate, unlike getSPO2DownloadAllUrl, so the separator is only
        // whatever URL_PRESSURE_ARCHIVE itself carries.
        StringBuilder sb = new StringBuilder();
        sb.append(HttpOperation.BASE_URL + GloableValue.URL_PRESSURE_ARCHIVE);
        sb.append("startDate=");
        // The month bounds come from CalendarUtils for the month of the given Calendar.
        sb.append(CalendarUtils.getMonthFirstDay(month));
        sb.append("&endDate=");
        sb.append(CalendarUtils.getMonthLastDay(month));
        sb.append("&uid=");
        sb.append(uid);
        sb.append("&fid=");
        sb.append(fid);
        // Adds nothing when relationuid is zero or negative.
        sb.append(getRidParams(relationuid));
        
        return sb.toString();
    }
    
    /**
     * 获取体征日志列表
     * @param uid  用户ID
     * @param fid 设备类型
     */
    public static String getArchiveBodyUrl(Calendar month, int uid, int fid, int relationuid){
        // Same layout as getArchivePressureUrl, using the body sign archive endpoint.
        StringBuilder sb = new StringBuilder();
        sb.append(HttpOperation.BASE_URL + GloableValue.URL_BODY_ALL_ARCHIVE);
        sb.append("startDate=");
        sb.append(CalendarUtils.getMonthFirstDay(month));
        sb.append("&endDate=");
        sb.append(CalendarUtils.getMonthLastDay(month));
        sb.append("&uid=");
        sb.append(uid);
        sb.append("&fid=");
        sb.append(fid);
        sb.append(getRidParams(relationuid));
        
        return sb.toString();
    }
    
    /**
     * 获取血糖日志列表
     * @param uid  用户ID
     * @param fid 设备类型
     */
    public static String getArchiveGlucoseUrl(Calendar month, int uid, int fid, int relationuid){
        // Same layout as getArchivePressureUrl, using the glucose archive endpoint.
        StringBuilder sb = new StringBuilder();
        sb.append(HttpOperation.BASE_URL + GloableValue.URL_GLUCOSE_ALL_ARCHIVE);
        sb.append("startDate=");
        sb.append(CalendarUtils.getMonthFirstDay(month));
        sb.append("&endDate=");
        sb.append(CalendarUtils.getMonthLastDay(month));
        sb.append("&uid=");
        sb.append(uid);
        sb.append("&fid=");
        sb.append(fid);
        sb.append(getRidParams(relationuid));
        
        return sb.toString();
    }
    
    /**
     * Returns "&relationuid=N" only for N > 0 and "" otherwise, so callers can append it without a
     * check. For example 7 gives "&relationuid=7", while 0 or -1 gives "". The leading "&" means
     * it must follow another parameter.
     */
    public static String getRidParams(int relationuid) {
	String param = "";
	if (relationuid > 0) {
            param = "&relationuid=" + relationuid;
        }
	return param;
	
    }
    
    /**
     * 患者健康报表列表
     */
    public static String getHealthReportsUrl(int doctorUid){
        return HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_HEALTH_REPORT_LIST + "?doctorUID=" + doctorUid;
    }
    
    /**
     * 获取分页心电数据
     */
    public static String getEcgBaseUrlByPage(int uid,int fid, int relationuid){
        // The path is written out here instead of coming from GloableValue, and uid starts the
        // query.
        return HttpOperation.BASE_URL + "/healthexam/electrocardiogramdatagetbypage?uid=" + uid + "&fid=" + fid + getRidParams(relationuid);
    }
    
    /**
     * 患者列表（老）
     */
    public static String getDprsUrlV1(int doctorUid){
        // Differs from getDprsUrl only in the endpoint path.
        return HttpOperation.BASE_URL + "/doctorpatient/listDoctorPatientRelation?doctorUID=" + doctorUid;
    }
    
    /**
     * 患者列表（新）
     */
    public static String getDprsUrl(int doctorUid){
        return HttpOperation.BASE_URL + "/doctorpatient/listdoctorpatientrelationv2?doctorUID=" + doctorUid;
    }
    
    /**
     * 患者AIO报告
     */
    public static String getAioReportUrlByPage(int uid, int pageIndex, int pageSize){
        // The page index and size go to the server unchanged; this request has no fid or
        // relationuid.
        return HttpOperation.BASE_URL + "/healthexam/detectreportdatagetbypage?uid=" + uid + "&pageIndex=" + 
                pageIndex + "&pageSize=" + pageSize;
    }
    
    /**
     * 指氧
     */
    public static String getSPO2DownloadAllUrl(Calendar month, int uid, int fid, int relationuid){
        // This method adds the "?" itself, then the month bounds, uid, fid and the optional
        // relationuid.
        return HttpOperation.BASE_URL + GloableValue.URL_SPO2_DOWNLOAD_ALL_BY_DATE + "?startDate=" + CalendarUtils.getMonthFirstDay(month) +
                "&endDate=" + CalendarUtils.getMonthLastDay(month) + "&uid=" + uid + "&fid=" + fid + getRidParams(relationuid);
    }
    
    /**
     * 血脂
     */
    public static String getBloodFatDownloadAllUrl(Calendar month, int uid, int fid, int relationuid){
       return HttpOperation.BASE_URL + GloableValue.URL_BLOOD_FAT_DOWNLOAD_ALL_BY_DATE + "?startDate=" + 
                CalendarUtils.getMonthFirstDay(month) + "&endDate=" + CalendarUtils.getMonthLastDay(month) + "&uid=" + uid + "&fid=" + fid + getRidParams(relationuid);
    }
    
    /**
     * 尿液
     */
    public static String getUrineDownloadAllUrl(Calendar month, int uid, int fid, int relationuid){
        return HttpOperation.BASE_URL + GloableValue.URL_URINE_DOWNLOAD_ALL_BY_DATE + "?startDate=" + 
                CalendarUtils.getMonthFirstDay(month) + "&endDate=" + CalendarUtils.getMonthLastDay(month) + "&uid=" + uid + "&fid=" + fid + getRidParams(relationuid);
    }
    
    public static String getDocOrgUrl(int uid){
        // Takes uid, not doctorUID, as its parameter.
        return HttpOperation.BASE_URL + GloableValue.URL_DOC_ORG + "?uid=" + uid;
    }
    
    /**
     * 生理月心率信息列表
     */
    public static String getAqgHeartrateByMonthUrl(Calendar month, int uid){
        // Only the month range and uid are sent; there is no fid or relationuid.
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_HEARTRATE_BY_MONTH + "?startDate=" + 
                CalendarUtils.getMonthFirstDay(month) + "&endDate=" + CalendarUtils.getMonthLastDay(month) + "&uid=" + uid;
    }
    
    /**
     * 运动月计信息列表
     */
    public static String getAqgPedomaterByMonthUrl(Calendar month, int uid){
        // Same parameters as getAqgHeartrateByMonthUrl.
        return HttpOperation.BASE_URL + GloableValue.URL_AQG_PEDOMETER_BY_MONTH + "?startDate=" + 
                CalendarUtils.getMonthFirstDay(month) + "&endDate=" + CalendarUtils.getMonthLastDay(month) + "&uid=" + uid;
    }
    
    /**
     * 得到身体状态历史数据
     */
    public static String getSmwsHistoryBodyStatusUrl(){
        // Base plus path, with no query string.
        return HttpOperation.BASE_URL + GloableValue.URL_SMWS_HISTORY_BODY_STATUS;
        }
    
    /**
     * 获取历史睡眠质量数据
     */
    public static String getSmwsHistorySleepQualityUrl(){
            return HttpOperation.BASE_URL + GloableValue.URL_SMWS_HISTORY_SLEEP_QUALITY;
        }
    
    /**
     * Base plus path, with no query string.
     */
    public static String getSmwsAllInfoUrl(){
        return HttpOperation.BASE_URL + GloableValue.URL_SMWS_INFO_ALL;
    }
}
