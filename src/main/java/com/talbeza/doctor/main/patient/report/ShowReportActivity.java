/*
 * Shows one health report passed in the Intent: a "report" Parcelable and a "dprid" int. The
 * patient header comes from the Dpr record cached for that id. The views are filled only when the
 * application knows a patient for that dprid; otherwise the layout stays unfilled.
 */
package com.talbeza.doctor.main.patient.report;

import android.os.Bundle;
import android.widget.TextView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.bean.HealthReport;
import com.talbeza.doctor.bean.PatientBean;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.dpr.Dpr;
import com.talbeza.doctor.db.dpr.DprServer;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.utils.CalendarUtils;

import java.util.Calendar;

public class ShowReportActivity extends BaseActivity {

    private HealthReport report;
    private TextView nameText, ageText, sexText, hgtText, sugText, cluText, monthText,
            createDateText;
    private PatientBean patient;
    private Dpr dpr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_report_two);
        registerBackBtn();
        setActivityTitle("报告详情");
        report = getIntent().getExtras().getParcelable("report");
        // Falls back to -1 when the extra is absent.
        int dprid = getIntent().getExtras().getInt("dprid", -1);
        patient = DoctorApplication.getPatientBean(dprid);
        if (patient != null) {
            // The cache entry is keyed by the current user's dprs URL, and its id scopes the Dpr
            // query.
            UrlCache urlCache = getUrlCache(Url.getDprsUrl(getNowUser().getId()));
            dpr = DprServer.getInstance(this).query(dprid,
                    urlCache.get_id(), true);
            initView();
        }
    }

    private void initView() {
        nameText = (TextView) findViewById(R.id.tv_name);
        ageText = (TextView) findViewById(R.id.tv_age);
        sexText = (TextView) findViewById(R.id.tv_sex);
        hgtText = (TextView) findViewById(R.id.tv_hgt);
        sugText = (TextView) findViewById(R.id.tv_sug);
        cluText = (TextView) findViewById(R.id.tv_clu);
        // Patient details come from the cached Dpr, while dates and text come from the report.
        UserCache user = dpr.getPatient();
        monthText = (TextView) findViewById(R.id.tv_month);
        createDateText = (TextView) findViewById(R.id.tv_create_date);
        nameText.setText(user.getShowName());
        // Age is counted up to the report date, not today, so it matches when the report was made.
        ageText.setText(CalendarUtils.countAge(user.getBrithday(), report.getReportDate()) + "岁");
        // The sex is compared as the string "1": "1" shows female and anything else male.
        sexText.setText("1".equals(user.getSex() + "") ? "女" : "男");
        // Height is truncated to whole centimetres.
        hgtText.setText((int) user.getHeight() + "cm");
        String date = report.getReportYearMonth();
        Calendar calendar = Calendar.getInstance();
        // The report month string is parsed with a full year-month-day pattern, then shown as year
        // and month only.
        calendar.setTime(CalendarUtils.getParseTime(date, "yyyy-MM-dd"));
        monthText.setText(CalendarUtils.getFormatTime("yyyy年MM月", calendar.getTime()));
        createDateText.setText(CalendarUtils.getFormatTime("yyyy年MM月dd日", report.getReportDate()));
        sugText.setText(report.getSuggestion());
        cluText.setText(report.getConclusion());
    }
}
