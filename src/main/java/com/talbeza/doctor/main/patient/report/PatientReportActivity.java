/*
 * Builds the monthly report screen for one patient identified by the "dprid" extra: a head
 * fragment with the patient's settings, and a writing fragment whose submit is triggered by the
 * title bar button. The activity loads the patient's existing reports once, then keeps shownMonth
 * in step with the writing fragment through onMonthChanged, showing the view-report link only when
 * a report exists for that month. The patient, group list and locally stored dpr record are looked
 * up in onCreate before the fragments are built.
 */
package com.talbeza.doctor.main.patient.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.bean.HealthReport;
import com.talbeza.doctor.bean.PatientBean;
import com.talbeza.doctor.bean.PatientGroup;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.dpr.Dpr;
import com.talbeza.doctor.db.dpr.DprServer;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.Loader;
import com.talbeza.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 患者月度报告：患者设置（分组、关注、备注），该月已生成的报告，撰写报告
 * extra "dprid"
 */
public class PatientReportActivity extends BaseActivity implements WriteReportFrg.OnMonthChangedListener {

    private int dprid;
    private WriteReportFrg writeReportFrg;
    private View showReportView;
    private List<HealthReport> reports = new ArrayList<>();
    /**
     * Month currently chosen in the writing fragment; getReport and the view-report link both
     * depend on it.
     */
    private Date shownMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_report);
        registerBackBtn();
        setActivityTitle("月度报告");
        // A missing extra gives -1, which is passed on to the patient and dpr lookups.
        dprid = getIntent().getIntExtra("dprid", -1);
        PatientBean patient = DoctorApplication.getPatientBean(dprid);
        UrlCache urlCache = getUrlCache(Url.getDprsUrl(getNowUser().getId()));
        Dpr dpr = DprServer.getInstance(this).query(dprid, urlCache.get_id(), true);
        PatientGroup group = null;
        // Finds the patient's group by id; the last match wins, and group stays null when none
        // matches.
        for (PatientGroup patientGroup : DoctorApplication.getPatientGroup()) {
            if (patientGroup.getId() == patient.getGroupId()) {
                group = patientGroup;
            }
        }
        // This activity is passed as the month listener, so month changes in the fragment call
        // onMonthChanged.
        writeReportFrg = new WriteReportFrg(patient, this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_report_head, new ReportHeadFrg(patient, getNowUser(), dpr, group, urlCache))
                .replace(R.id.fl_report_write, writeReportFrg)
                .commit();
        setActivityRightText("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeReportFrg.commitReport();
            }
        });
        showReportView = findViewById(R.id.tv_show_report);
        showReportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PatientReportActivity.this, ShowReportActivity.class);
                // The report for the shown month is passed along; the link is only visible when
                // onMonthChanged found one.
                intent.putExtra("report", getReport(shownMonth));
                intent.putExtra("dprid", dprid);
                startActivity(intent);
            }
        });
        // The first shown month comes from the date held by the application rather than the device
        // clock, and it is set before loadReports so the success callback has a month to check.
        shownMonth = CalendarUtils.getParseTime(DoctorApplication.getCurSysDate());
        loadReports();
    }

    /**
     * 该患者已生成的报告
     */
    private void loadReports() {
        Loader<HealthReport> reportLoader = new Loader<HealthReport>(this) {
            @Override
            public void onSuccess(List<HealthReport> result) {
                super.onSuccess(result);
                // Until this succeeds, reports is an empty list, so getReport finds nothing.
                reports = result;
                // Reapplies the link visibility for the current month now that the reports are
                // known.
                onMonthChanged(shownMonth);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                showToast(msg);
            }
        };
        reportLoader.loadAssessByAsync(HttpOperation.BASE_URL_INIT + GloableValue.URL_HEALTH_REPORT_LIST + "?DPRID=" + dprid);
    }

    private HealthReport getReport(Date month) {
        // Compares by a "yyyy-MM" prefix, so any reportYearMonth that starts with the same year
        // and month matches, whatever follows; the first match in list order is returned, or null.
        String yearMonth = CalendarUtils.getFormatTime("yyyy-MM", month);
        for (HealthReport report : reports) {
            if (report.getReportYearMonth().startsWith(yearMonth)) {
                return report;
            }
        }
        return null;
    }

    /**
     * 切换月份时，该月已有报告则可查看
     */
    @Override
    public void onMonthChanged(Date newDate) {
        shownMonth = newDate;
        showReportView.setVisibility(getReport(newDate) == null ? View.GONE : View.VISIBLE);
    }
}
