/*
 * Shows the archive sections for one archive user, fetches each exam type's check count for the
 * month of the system date, and opens the matching archive page when a row is tapped. The
 * constructors or setInfos choose the ArchiveUser and the page list, self or family.
 * onActivityCreated calls loadTimes, whose loader callbacks rebuild eaxmMap from the response and
 * call setDatas to write counts into the six TextViews bound by initView. onClick maps each of
 * fourteen rows to an index in examNames and passes that name, the ArchiveUser and the UserCache
 * to ArchiveIndexItemFactory.goPage.
 */
package com.talbeza.doctor.archive;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchiveIndexFragment extends BaseFrg implements View.OnClickListener {

    /**
     * Exam names indexed by section position. onClick reads indices 0 to 13 and setDatas reads 8
     * to 13, so the chosen page list must hold at least fourteen entries.
     */
    private String[] examNames;

    /**
     * Created lazily on the first loadTimes call and then reused, so later calls only build a new
     * URL and start another request.
     */
    private Loader<EaxmTimes> timesLoader;
    /**
     * Keyed by EaxmTimes.getExamType and looked up with examNames values, so a section shows a
     * count only when its name equals a returned type. A later duplicate type in one response
     * overwrites the earlier one.
     */
    private Map<String, EaxmTimes> eaxmMap;

    /**
     * Its uid goes into the count request, and its fid picks the self or family page list.
     */
    private ArchiveUser archiveUser;
    /**
     * Passed to every page opened from onClick. Only the UserCache constructor or restored state
     * sets it, so it stays null when the fragment is built from an ArchiveUser.
     */
    private UserCache userBean;

    private LinearLayout lyBloodfat,lyEcg, lyUricacid,lyAqg_heartrate,lySpo2,lyBody,lyGlucose,lyPressure,lyagq;
    private RelativeLayout lyAio,lySmws,lyAqg_pedometer,lyMdcrecd,lyAssessment,rySSk;

    private TextView txAssessment,txMdcrecd,txAio,txAqg_pedometer,txSmws,txSsk;


    public ArchiveIndexFragment() {
    }

    /**
     * Builds the ArchiveUser from the given cache and always uses the self page list.
     */
    public ArchiveIndexFragment(UserCache userCache) {
        super();
        this.userBean = userCache;
        // 自己的评估报告
        this.archiveUser = new ArchiveUser();
        archiveUser.fillData(userCache);
        examNames = ArchiveIndexItemFactory.getSelfPages();
        eaxmMap = new HashMap<>();
    }

    /**
     * A fid of zero selects the self page list, and any other value selects the family list.
     */
    public ArchiveIndexFragment(ArchiveUser archiveUser) {

        this.archiveUser = archiveUser;
        // fid为0时为自己的评估报告，否则为家人评估报告
        if (archiveUser.getFid() == 0){
            examNames = ArchiveIndexItemFactory.getSelfPages();
        } else {
            examNames = ArchiveIndexItemFactory.getFamilyPages();
        }
        eaxmMap = new HashMap<>();
    }

    /**
     * Swaps in another user, picks the page list again by fid and empties the counts. eaxmMap must
     * already exist, so a fragment made by the no-argument constructor needs the map created
     * first, as onCreate does.
     */
    public void setInfos(ArchiveUser archiveUser){
        this.archiveUser = archiveUser;

        if (archiveUser.getFid() == 0){
            examNames = ArchiveIndexItemFactory.getSelfPages();
        } else {
            examNames = ArchiveIndexItemFactory.getFamilyPages();
        }
        eaxmMap.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the no-argument constructor leaves eaxmMap and examNames unset.
        // Creating the map first lets setInfos clear it, and setInfos then rebuilds examNames from
        // the saved user.
        if (savedInstanceState != null) {
            eaxmMap = new HashMap<>();
            setInfos(savedInstanceState.<ArchiveUser>getParcelable("archiveUser"));
            userBean = savedInstanceState.getParcelable("user");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putParcelable("archiveUser", archiveUser);
        outState.putParcelable("user", userBean);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTimes();
    }

    // 加载当前系统日期所在月份的数据
    private void loadTimes() {
        loadTimes(CalendarUtils.getParseTime(DoctorApplication.getCurSysDate()));
    }

    public void loadTimes(Date keyDate) {
        if (timesLoader == null) {
            timesLoader = new Loader<EaxmTimes>() {
                @Override
                public void onSuccess(List<EaxmTimes> list) {
                    super.onSuccess(list);
                    fillTimesData(list);
                }

                @Override
                public void onError(String s) {
                    super.onError(s);
                    // The loading indicator is dismissed both here and in fillTimesData, so it
                    // closes on either outcome.
                    dismissLoading();
                    showToast(s);
                }

                // 将列表转成指定格式
                private void fillTimesData(List<EaxmTimes> list) {
                    dismissLoading();

                    // Clearing first drops counts from an earlier month or user, so exam types
                    // missing from this response fall back to 0 in setCheckNum.
                    eaxmMap.clear();
                    for (EaxmTimes eaxmTimes : list) {
                        eaxmMap.put(eaxmTimes.getExamType(), eaxmTimes);
                    }
                    setDatas();
                }

                // A cached result goes through the same fill path as a network result.
                @Override
                public void onCacheSuccess(List<EaxmTimes> list) {
                    super.onCacheSuccess(list);
                    fillTimesData(list);
                }
            };
        }

        Calendar calendar = Calendar.getInstance();
        // A null keyDate leaves the calendar at the current time, so the current month is used.
        if (keyDate != null) calendar.setTime(keyDate);
        // The range covers the whole month of keyDate. The day is set to 1 for the start, then the
        // calendar moves one month forward and one day back to reach the last day. For a key date
        // on the 17th of a 30-day month, start ends in 01 and end ends in 30.
        calendar.set(Calendar.DAY_OF_MONTH, 1);  //月初
        // 获取月开始日期
        String startDate = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());
        calendar.add(Calendar.MONTH, 1);  //下月
        calendar.add(Calendar.DATE, -1);  //上移一天 获取本月最后一天
        // 获取月结束日期
        String endDate = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());

        // The uid comes from archiveUser, not from userBean.
        int uid = archiveUser.getUid();

        //获取服务器地址
        String url = HttpOperation.BASE_URL_INIT+GloableValue.URL_ARCHIVE_TIMES
                        + "?startDate="+startDate+"&endDate="+endDate
                        + "&fid=0&uid="+uid
                        +"&version="+GloableValue.URL_ARCHIVE_TIMES_VERSION;
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false)
                .setCacheResult(true);
        // Only the loader callbacks dismiss this indicator.
        showLoading("正在加载");
        timesLoader.loadAssessByAsync(url, getActivity(), loadConfig);
    }

    private void setDatas() {
        // Only sections 8 to 13 have count views, and the switch maps each index to the view bound
        // in initView. initView must therefore have run before a response arrives.
        for (int i = 8; i < 14; i++) {
            String examName = examNames[i];
            EaxmTimes eaxmTimes = eaxmMap.get(examName);
            switch (i) {
                case 8://压力报告
                    setCheckNum(txSsk, eaxmTimes);
                    break;
                case 9:
                    setCheckNum(txSmws, eaxmTimes);
                    break;
                case 10:
                    setCheckNum(txAqg_pedometer, eaxmTimes);
                    break;
                case 11:
                    setCheckNum(txAssessment, eaxmTimes);//power
                    break;
                case 12://数据记录
                    setCheckNum(txMdcrecd, eaxmTimes);
                    break;
                case 13:
                    setCheckNum(txAio, eaxmTimes);
                    break;

            }
        }
    }


    /**
     * Replaces the map reference without refreshing any views, so the counts appear only on the
     * next setDatas call. A later response clears and refills whichever map is held at that time.
     */
    public void setDatas(Map<String, EaxmTimes> eaxmMap) {
        this.eaxmMap = eaxmMap;
    }

    /**
     * Shows the count only when it is positive. A missing record, zero or a negative count all
     * show 0, so 5 shows 5 and -2 shows 0.
     */
    private void setCheckNum(TextView textView, EaxmTimes eaxmTimes) {
        if (eaxmTimes != null) {
            int times = eaxmTimes.getExamTimes();
            if (times > 0) {
                textView.setText(times+"");
            } else {
                textView.setText("0");
            }
        } else {
            textView.setText("0");
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.holder_archive_index;
    }

    // 填充数据
    @Override
    public void fillData() {

    }

    @Override
    public void initView(View view) {
        // Every row registers this fragment as its listener, and onClick tells the rows apart by
        // view id.
        lyGlucose = view.findViewById(R.id.ly_archive_glucose);
        lyGlucose.setOnClickListener(this);
        lyPressure = view.findViewById(R.id.ly_archive_pressure);
        lyPressure.setOnClickListener(this);
        lyBloodfat = view.findViewById(R.id.ly_archive_bloodfat);
        lyBloodfat.setOnClickListener(this);
        lyEcg = view.findViewById(R.id.ly_archive_ecg);
        lyEcg.setOnClickListener(this);
        lyUricacid = view.findViewById(R.id.ly_archive_uricacid);
        lyUricacid.setOnClickListener(this);
        lyAqg_heartrate = view.findViewById(R.id.ly_archive_aqg_heartrate);
        lyAqg_heartrate.setOnClickListener(this);
        lySpo2 = view.findViewById(R.id.ly_archive_spo2s);
        lySpo2.setOnClickListener(this);
        lyBody = view.findViewById(R.id.ly_archive_body);
        lyBody.setOnClickListener(this);
        rySSk = view.findViewById(R.id.ly_archive_ssk);
        rySSk.setOnClickListener(this);
        lySmws = view.findViewById(R.id.ly_archive_smws);
        lySmws.setOnClickListener(this);
        lyAqg_pedometer = view.findViewById(R.id.ly_archive_aqg_pedometer);
        lyAqg_pedometer.setOnClickListener(this);
        lyAssessment = view.findViewById(R.id.ly_archive_assessment);
        lyAssessment.setOnClickListener(this);
        lyMdcrecd = view.findViewById(R.id.ly_archive_mdcrecd);
        lyMdcrecd.setOnClickListener(this);
        lyAio = view.findViewById(R.id.ly_archive_aio);
        lyAio.setOnClickListener(this);

        // Only six rows carry a count view, and they must be bound before setDatas runs.
        txSsk = view.findViewById(R.id.tx_ssk);
        txSmws = view.findViewById(R.id.tx_smws);
        txAqg_pedometer = view.findViewById(R.id.tx_aqg_pedometer);
        txAssessment = view.findViewById(R.id.tx_assessment);
        txMdcrecd = view.findViewById(R.id.tx_mdcrecd);
        txAio = view.findViewById(R.id.tx_aio);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to a fixed examNames index from 0 to 13, so the order of the page lists
        // decides which archive each row opens. Ids not listed here do nothing.
        int viewId = v.getId();
        if (viewId == R.id.ly_archive_glucose) {
            // 血糖
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[0], archiveUser, userBean);
        } else if (viewId == R.id.ly_archive_pressure) {
            // 血压
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[1], archiveUser, userBean);
        } else if (viewId == R.id.ly_archive_bloodfat) {
            // 血脂
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[2], archiveUser, userBean);
        } else if (viewId == R.id.ly_archive_ecg) {
            // 心电
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[3], archiveUser, userBean);
        } else if (viewId == R.id.ly_archive_uricacid) {
            // 尿酸
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[4], archiveUser, userBean);
        } else if (viewId == R.id.ly_archive_aqg_heartrate) {
            // 心率
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[5], archiveUser, userBean);
        } else if (viewId == R.id.ly_archive_spo2s) {
            // 血氧
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[6], archiveUser, userBean);
        } else if (viewId == R.id.ly_archive_body) {
            // 体脂
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[7], archiveUser, userBean);
        } else if (viewId == R.id.ly_archive_ssk) {
            // 压力
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[8], archiveUser, userBean);
        } else if (viewId == R.id.ly_archive_smws) {
            // 身时数
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[9], archiveUser, userBean);
        } else if (viewId == R.id.ly_archive_aqg_pedometer) {
            // 步数
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[10], archiveUser, userBean);
        } else if (viewId == R.id.ly_archive_assessment) {
            // power
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[11], archiveUser, userBean);
        } else if (viewId == R.id.ly_archive_mdcrecd) {
            // 记录
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[12], archiveUser, userBean);
        } else if (viewId == R.id.ly_archive_aio) {
            // all in one
            ArchiveIndexItemFactory.goPage(getActivity(), examNames[13], archiveUser, userBean);
        }
    }
}
