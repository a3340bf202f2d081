/*
 * Lets the user step through report months and submit a conclusion and suggestion for one patient.
 * initView fixes the calendar at the application's system date, and fillData shows that month and
 * wires the arrows. forword and goback move the shown month and notify the optional listener.
 * commitReport validates the text, then loadCommitReport posts it with the service whose dates
 * cover today; on success the fields clear, the patient's report count rises, a preference flag is
 * set and the activity finishes. initView must run before anything else, since every other method
 * uses the calendar and views it sets.
 */
package com.talbeza.doctor.main.patient.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.doctor.bean.DPService;
import com.talbeza.doctor.bean.PatientBean;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.EmptyRequest;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WriteReportFrg extends BaseFrg implements View.OnClickListener {
    private ImageView gobackImage, forwardImage;
    private TextView monthText;
    private EditText sugEdit, conEdit;
    private Calendar calendar;
    /**
     * Zero-based Calendar month and year of the system date captured in initView; together they
     * are the latest month forword will allow.
     */
    private int nowMonth;
    private int nowYear;
    private PatientBean patient;
    //提交结论
    private String conclusion, suggestion, timeStr;
    /**
     * Reset to -1 on every submission; a value of zero or below stops the request.
     */
    private int dprsid;
    //提交结论任务
    private Loader<EmptyRequest> newCommitReportLoader;
    /**
     * May be null; each month change passes it the new shown date.
     */
    private OnMonthChangedListener listener;
    private SharedPreferences sp;

    public WriteReportFrg() {
    }

    public WriteReportFrg(PatientBean patient) {
        this.patient = patient;
    }

    public WriteReportFrg(PatientBean patient, OnMonthChangedListener listener) {
        this.patient = patient;
        this.listener = listener;
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(Date newDate);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_report_write;
    }

    @Override
    public void initView(View view) {
        // The calendar holds the month being shown and starts at the application's system date,
        // not the device clock; timeStr keeps that date string for the reportDate field.
        calendar = Calendar.getInstance();
        String curDate = DoctorApplication.getCurSysDate();
        timeStr = curDate;
        calendar.setTime(CalendarUtils.getParseTime(curDate));
        nowMonth = calendar.get(Calendar.MONTH);
        nowYear = calendar.get(Calendar.YEAR);
        gobackImage = (ImageView) view.findViewById(R.id.iv_goback);
        forwardImage = (ImageView) view.findViewById(R.id.iv_forward);
        monthText = (TextView) view.findViewById(R.id.tv_report_month);
        sugEdit = (EditText) view.findViewById(R.id.et_report_suggestion);
        conEdit = (EditText) view.findViewById(R.id.et_report_conclusion);
        sp = getActivity().getSharedPreferences("shared", Context.MODE_PRIVATE);
    }

    @Override
    public void fillData() {
        showNowMonth();
        gobackImage.setOnClickListener(this);
        forwardImage.setOnClickListener(this);
    }

    //显示当前月份
    private void showNowMonth() {
        StringBuilder monthTextBuilder = new StringBuilder();
        // Calendar months are zero-based, so one is added; the year and month are each followed by
        // a fixed suffix.
        monthTextBuilder.append(calendar.get(Calendar.YEAR));
        monthTextBuilder.append("\u5e74");
        monthTextBuilder.append(calendar.get(Calendar.MONTH) + 1);
        monthTextBuilder.append("\u6708");
        monthText.setText(monthTextBuilder.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_goback) {
            goback();
        } else if (id == R.id.iv_forward) {
            forword();
        }
    }

    private void forword() {
        // Comparing year*12+month works across year ends: shown December 2023 gives 24287, now
        // January 2024 gives 24288, so it still advances one month.
        int nowShowMonth = calendar.get(Calendar.MONTH); //当前显示的
        // 比较年月，不能超过当前月份
        if (calendar.get(Calendar.YEAR) * 12 + nowShowMonth >= nowYear * 12 + nowMonth)
            return;
        calendar.add(Calendar.MONTH, 1);
        showNowMonth();
        if (null != listener)
            listener.onMonthChanged(calendar.getTime());
    }

    private void goback() {
        // Calendar.add carries into the year, so going back from January shows December of the
        // previous year.
        calendar.add(Calendar.MONTH, -1);
        showNowMonth();
        if (null != listener)
            listener.onMonthChanged(calendar.getTime());
    }

    //提交新的建议
    public void commitReport() {
        // Conclusion is checked first (empty after trimming, then over 512 characters), then
        // suggestion; the first failure shows a toast and nothing is sent.
        conclusion = conEdit.getText().toString().trim();
        if (TextUtils.isEmpty(conclusion)) {
            showToast("结论不能为空");
            return;
        }
        if (conclusion.length() > 512) {
            showToast("结论最多512个字");
            return;
        }
        suggestion = sugEdit.getText().toString().trim();
        if (TextUtils.isEmpty(suggestion)) {
            showToast("建议不能为空");
            return;
        }
        if (suggestion.length() > 512) {
            showToast("建议最多512个字");
            return;
        }
        loadCommitReport();
    }

    //提交报告
    private void loadCommitReport() {
        newCommitReportLoader = new Loader<EmptyRequest>(getBaseActivity()) {
            @Override
            public void onSuccess(EmptyRequest data) {
                super.onSuccess(data);
                dismissLoading();
                showToast("提交成功");
                sugEdit.setText("");
                conEdit.setText("");
                // Only the in-memory patient object is updated; the flag is written with commit,
                // which stores it synchronously before the activity finishes.
                patient.setReportCount(patient.getReportCount() + 1);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("isUpdateReportInfo", true);
                editor.commit();
                getActivity().finish();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoading();
                showToast(msg);
            }
        };
        String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_HEALTH_REPORT_ADD;
        StringBuilder sb = new StringBuilder();
        // The body is key=value pairs joined by "&"; reportYearMonth follows the shown month while
        // reportDate stays the date captured in initView.
        sb.append("DPRID=").append(patient.getDprId())
                .append("&conclusion=").append(Uri.encode(conclusion))
                .append("&suggestion=").append(Uri.encode(suggestion))
                .append("&reportYearMonth=").append(getReportYearAndMonth())
                .append("&reportDate=").append(timeStr);
        //设置dpsid
        List<DPService> dpServices = patient.getNowServices();
        String curSysDate = DoctorApplication.getCurSysDate();
        dprsid = -1;
        // The first service whose range contains the current system date wins; later matches are
        // ignored.
        for (DPService dpService : dpServices) {
            String serviceDateStart = dpService.getServiceDateStart();
            String serviceDateEnd = dpService.getServiceDateEnd();
            if (CalendarUtils.isBetween(serviceDateStart, serviceDateEnd, curSysDate)) {
                dprsid = dpService.getId();
                break;
            }
        }
        // An empty service list or no match leaves dprsid at -1, so a toast is shown and the
        // loader is never started.
        if (dprsid <= 0) {
            showToast("服务信息错误");
            return;
        }
        sb.append("&DPSID=").append(dprsid);
        showLoading();
        // Caching is off, login is checked and a new HTTP connection is used for this post.
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setNewHttpConn(true);
        newCommitReportLoader.loadAssessByPostAsync(url, sb.toString(), getActivity(), loadConfig);
    }

    /**
     * Builds the first day of the shown month with a two-digit month, e.g. March 2024 gives
     * "2024-03-01" and November gives "2024-11-01".
     */
    private String getReportYearAndMonth() {
        StringBuilder sb = new StringBuilder();
        sb.append(calendar.get(Calendar.YEAR));
        sb.append("-");
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10)
            sb.append("0");
        sb.append(month).append("-01");
        return sb.toString();
    }

    public OnMonthChangedListener getListener() {
        return listener;
    }

    public void setListener(OnMonthChangedListener listener) {
        this.listener = listener;
    }
}
