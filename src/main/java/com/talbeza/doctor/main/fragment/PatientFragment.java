/*
 * Shows a doctor's patient overview screen: the patient count, how many patients still have no
 * report, a doctor header and a grouped patient list. Loading runs as a chain of callbacks that
 * pass control along: patient groups, then the records folder, then the patient list, then health
 * reports, then service comments. Each step stores its result in static fields on
 * DoctorApplication, so later steps and other screens can read it. Fields from initView must be
 * set before fillData starts the chain. A sticky EventBus message is held until the header is
 * rebuilt, and is then handed to JpushJump.
 */
package com.talbeza.doctor.main.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.receiver.JpushJump;
import com.talbeza.doctor.base.BaseTimeFrg;
import com.talbeza.doctor.bean.HealthReport;
import com.talbeza.doctor.bean.Patient;
import com.talbeza.doctor.bean.PatientBean;
import com.talbeza.doctor.bean.PatientGroup;
import com.talbeza.doctor.bean.PatientGroupSingle;
import com.talbeza.doctor.bean.RefreshDoctocMessage;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.dpr.DprOrg;
import com.talbeza.doctor.db.healthreport.HealthReportServer;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.dialog.InputDialog;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.doctor.main.patient.DocInfoHeadFrg;
import com.talbeza.doctor.main.patient.PatientBeanComparator;
import com.talbeza.doctor.main.patient.PatientGroupFragment;
import com.talbeza.doctor.main.patient.PatientListActivity;
import com.talbeza.doctor.main.patient.ServiceComment;
import com.talbeza.doctor.sp.SharedServer;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.PatternUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatientFragment extends BaseTimeFrg implements View.OnClickListener {
    /**
     * Set in fillData; every request URL uses its id, so loaders must not start before it is set.
     */
    private UserCache user;
    /**
     * Loaders that get reused are created once, lazily, so their callbacks are not rebuilt on
     * every refresh.
     */
    private Loader<DprOrg> dprLoader;
    private Loader<PatientGroup> patientGroupLoader;
    private Loader<Patient> newPatientLoader;
    private Loader<PatientGroupSingle> newAddNewGroupLoader;
    private Loader<HealthReport> reportLoader;

    private TextView numPatientText;
    private TextView numNoReportText;
    private RelativeLayout newGropLayout;

    /**
     * Tag of the group child fragment; used to find it again for notifyData after a group is added
     * or on resume.
     */
    private static final String FRG_PATIENT_GROUP = "FRG_PATIENT_GROUP";

    /**
     * Trimmed text from the dialog; it is read by loadAddNewGroup after checkGroupName has
     * accepted it.
     */
    private String newGroupName;
    private InputDialog inputDialog;

    private HealthReportServer healthReportServer;
    private SharedPreferences sp;
    /**
     * A sticky message waiting to be handled; initDocStar consumes it and then clears it to null.
     */
    public RefreshDoctocMessage refreshDoctocMessage;
    private Loader<ServiceComment> commentLoader;

    /**
     * If groups are already cached in DoctorApplication, the network call is skipped and the
     * records are loaded with caching allowed; otherwise groups are fetched first and the records
     * are then loaded with caching off.
     */
    private void loadPatientGroup() {
        if (DoctorApplication.getPatientGroup() == null) {
            patientGroupLoader = new Loader<PatientGroup>() {
                @Override
                public void onSuccess(List<PatientGroup> result) {
                    DoctorApplication.setPatientGroup(result);
                    loadDprs(false);
                }

                @Override
                public void onError(String result) {
                    // A failure here stops the chain, so the loading indicator has to be closed in
                    // this callback.
                    dismissLoading();
                    showToast(result);
                }
            };
            String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_PATIENT_GROUP_LIST_ALL + "?doctorUID=" + user.getId();
            showLoading("正在加载");
            patientGroupLoader.loadAssessByAsync(url);
        } else {
            loadDprs(true);
        }
    }

    /**
     * Because the subscription is sticky, a message posted before initView registers still arrives
     * when registration happens. Handling is deferred to initDocStar so that the header exists
     * first.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void goDoc(RefreshDoctocMessage refreshDoctocMessage) {
        Log.e("goPosition: ", "PatientFragment刷新了吗 ？");
        this.refreshDoctocMessage = refreshDoctocMessage;
    }

    /**
     * 加载病历
     */
    private void loadDprs(boolean isUserCache) {
        // The records loader takes its branch from the callback: a cached local result leads to
        // loadPatientList(true), which can reuse the cached patients; a fresh local result leads
        // to loadPatientList(false), which always fetches them again.
        if (dprLoader == null) {
            dprLoader = new Loader<DprOrg>(getBaseActivity()) {


                @Override
                public void onCacheLocal(UrlCache cacheResult) {
                    super.onCacheLocal(cacheResult);
                    loadPatientList(true);
                }

                @Override
                public void onSuccessLocal(UrlCache localResult) {
                    super.onSuccessLocal(localResult);
                    loadPatientList(false);
                }

                @Override
                public void onError(String result) {
                    super.onError(result);
                    dismissLoading();
                    showToast(result);
                    Log.e("Test", "xxxxx");
                }
            };
        }
        // Results may be cached for 10 * 60 = 600 seconds. Whether the cache is read is controlled
        // by isUserCache.
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(isUserCache)
                .setCheckLogin(true)
                .setLocal(true)
                .setNewHttpConn(true)
                .setCacheTime(10 * 60);
        dprLoader.loadAssessByAsync(Url.getDprsUrl(user.getId()), getActivity(), loadConfig);

    }

    private void loadPatientList(boolean isUserCache) {
        // Cached patients are reused only when both conditions hold. For example, cached beans
        // with isUserCache false still lead to a new fetch.
        if (DoctorApplication.getPatientBeans() != null && isUserCache) {
            loadReport();
        } else {
            newPatientLoader = new Loader<Patient>(getBaseActivity()) {
                @Override
                public void onSuccess(List<Patient> result) {
                    super.onSuccess(result);
                    List<PatientBean> listPatientBean = new ArrayList<>();
                    for (Patient patient : result) {
                        // Each bean is built against the current system date. onResume loads that
                        // time before it refreshes, so the date-based fields use a fresh time.
                        listPatientBean.add(patient.getPatientBean(DoctorApplication.getCurSysDate()));
                    }
                    // The list is sorted before it is stored, so every reader of getPatientBeans
                    // sees the same order.
                    Collections.sort(listPatientBean, new PatientBeanComparator());
                    DoctorApplication.setPatientBeans(listPatientBean);
                    loadReport();
                }

                @Override
                public void onError(String result) {
                    super.onError(result);
                    dismissLoading();
                    showToast(result);
                }
            };
            String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_PATIENT_LIST_2 + "?doctorUID=" + user.getId();
            showLoading("正在加载");
            LoadConfig loadConfig = LoadConfig.getInstance()
                    .setCache(false)
                    .setCacheResult(true)
                    .setCheckLogin(true)
                    .setNewHttpConn(true)
                    .setCacheTime(10 * 60);
            newPatientLoader.loadAssessByAsync(url, getActivity(), loadConfig);
        }
    }

    /**
     * Rebuilds the doctor header, then handles any held push message once. Removing the sticky
     * event and nulling the field stops it from being handled again on the next load.
     */
    private void initDocStar() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_doc_head, new DocInfoHeadFrg());
        // State loss is allowed because this runs from an async callback, which may fire after the
        // activity has saved its state.
        transaction.commitAllowingStateLoss();

        if (refreshDoctocMessage != null) {
            JpushJump.jmpu(refreshDoctocMessage.jpushMessage);
            EventBus.getDefault().removeStickyEvent(refreshDoctocMessage);
            refreshDoctocMessage = null;
        }
    }

    /**
     * 加载健康评估
     */
    private void loadReport() {
        if (reportLoader == null) {
            reportLoader = new Loader<HealthReport>(getBaseActivity()) {
                @Override
                public void onSuccessLocal(UrlCache localResult) {
                    super.onSuccessLocal(localResult);
                    // The patient list was filled earlier in the chain. Report counts are written
                    // onto those same bean objects, so DoctorApplication's list is updated in
                    // place.
                    List<PatientBean> listPatientBean = DoctorApplication.getPatientBeans();
                    for (PatientBean patientBean : listPatientBean) {
                        //从缓存中读取每个人所对应的报告数量
                        int reportCount = healthReportServer.queryHealthReport(localResult.get_id(), patientBean.getDprId()).size();
                        patientBean.setReportCount(reportCount);
                    }
                    // The counts are kept even when the fragment is detached; only the view and
                    // child-fragment work is skipped.
                    if (!isAdded()) { // 已切到别的页: 不再动子Fragment
                        dismissLoading();
                        return;
                    }
                    initListView();
                    //请求评分系统
                    if (DoctorApplication.getComments() != null) {
                        dismissLoading();
                        initDocStar();
                    } else {
                        loadComments();
                    }

                }

                @Override
                public void onError(String result) {
                    dismissLoading();
                    showToast(result);
                }
            };
        }
        String url = Url.getHealthReportsUrl(user.getId());
        // This loader saves its result to the cache and reads locally, and onSuccessLocal depends
        // on that cache row id.
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true)
                .setNewHttpConn(true)
                .setCacheResult(true)
                .setSaveCache(true)
                .setLocal(true)
                .setCacheTime(10 * 60);
        reportLoader.loadAssessByAsync(url, getBaseActivity(), loadConfig);
    }

    /**
     * Patients whose report count is zero are counted as waiting for a report. For example, counts
     * 2, 0 and 0 give "共有患者3人" and "待生成报告2人". A null list shows 0 for both.
     */
    private void initListView() {
        List<PatientBean> listPatientBean = DoctorApplication.getPatientBeans();
        int sumNum = 0;
        if (listPatientBean != null) {
            numPatientText.setText("共有患者" + listPatientBean.size() + "人");
            for (PatientBean patientBean : listPatientBean) {
                if (patientBean.getReportCount() == 0) {
                    sumNum++;
                }
            }
        } else {
            numPatientText.setText("共有患者0人");
        }
        numNoReportText.setText("待生成报告" + sumNum + "人");

        // The click listeners are attached here, after the counts are first shown, so tapping
        // before data loads does nothing.
        numPatientText.setOnClickListener(this);
        numNoReportText.setOnClickListener(this);
        initDocHead();
    }

    /**
     * Replaces the grouped list with a new fragment that holds the current beans. It is tagged, so
     * onResume and loadAddNewGroup can find it.
     */
    private void initDocHead() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_layout_group, new PatientGroupFragment(user, DoctorApplication.getPatientBeans()), FRG_PATIENT_GROUP);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sends the new group as a form-encoded POST. On success the group is appended to the cached
     * list only when that list exists; otherwise it is left for the next full group load.
     */
    private void loadAddNewGroup() {
        if (newAddNewGroupLoader == null) {
            newAddNewGroupLoader = new Loader<PatientGroupSingle>(getBaseActivity()) {
                @Override
                public void onSuccess(PatientGroupSingle result) {
                    super.onSuccess(result);
                    dismissLoading();
                    showToast("增加新组成功");
                    List<PatientGroup> listPatientGroup = DoctorApplication.getPatientGroup();
                    if (listPatientGroup != null) {
                        DoctorApplication.getPatientGroup().add(PatientGroup.setPatientGroup(result));
                    }
                    PatientGroupFragment patientGroupFragment = (PatientGroupFragment) getChildFragmentManager().findFragmentByTag(FRG_PATIENT_GROUP);
                    if (patientGroupFragment != null) patientGroupFragment.notifyData();
                    // The dialog is closed only on success. After an error it stays open so the
                    // name can be edited.
                    inputDialog.dismiss();
                }

                @Override
                public void onError(String result) {
                    super.onError(result);
                    dismissLoading();
                    showToast(result);
                }
            };
        }
        String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_PATIENT_GROUP_ADD;
        int doctorUID = user.getId();

        // The group name is concatenated as it is. checkGroupName has limited it to letters,
        // digits, underscores and Chinese characters.
        String args = "doctorUID=" + doctorUID + "&groupName=" + newGroupName;
        showLoading("正在上传");
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setNewHttpConn(true);
        newAddNewGroupLoader.loadAssessByPostAsync(url, args, getActivity(), config);
    }

    /**
     * 校验分组名称:不能用时返回提示,能用时返回null
     */
    public static String checkGroupName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "请输入分组名称";
        } else if (name.length() > 10) {
            return "组名最多10个字";
        } else if (!PatternUtil.isLegal(name)) {
            return "组名只能包含:中文汉字、英文字母、数字、下划线";
        }
        List<PatientGroup> groups = DoctorApplication.getPatientGroup();
        if (groups != null) for (PatientGroup patientGroup : groups) {
            if (patientGroup.getGroupName().equals(name)) {
                return "该组名已经存在";
            }
        }
        return null;
    }

    private void showNewGroupDialog() {
        inputDialog = new InputDialog(getActivity(), "新建分组", new String[]{"请输入分组名称"});
        inputDialog.setOnInputDialog(new InputDialog.OnInputDialogListener() {
            @Override
            public void onComfirm(DialogInterface dialog, String[] results) {
                // Only the first field is used. It is trimmed, so "  a  " is checked and sent as
                // "a".
                newGroupName = results[0].trim();
                //验证输入内容是否正确
                String error = checkGroupName(newGroupName);
                if (error != null) {
                    showToast(error);
                } else {
                    loadAddNewGroup();
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();

            }
        });
        inputDialog.showDialog();
    }

    /**
     * Reads the one-shot flags set elsewhere and clears each one, so a refresh happens once per
     * change. If either flag is set, the chain is rerun from the records step with caching off.
     * Otherwise only the existing group list is redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isUpdatePatientInfo = sp.getBoolean("isUpdatePatientInfo", false);
        boolean isNeedUpdateReportList = false;
        if (isUpdatePatientInfo) {
            //去掉更新标志
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isUpdatePatientInfo", false);
            // commit writes synchronously, so the flag is cleared before any refresh starts.
            editor.commit();
            isNeedUpdateReportList = true;
        }
        boolean isUpdateReportInfo = sp.getBoolean("isUpdateReportInfo", false);
        if (isUpdateReportInfo) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isUpdateReportInfo", false);
            editor.commit();
            isNeedUpdateReportList = true;
        }
        PatientGroupFragment patientGroupFragment = (PatientGroupFragment) getChildFragmentManager().findFragmentByTag(FRG_PATIENT_GROUP);
        //要刷新病历夹
        if (isNeedUpdateReportList) {
            // The system time is loaded first because the refreshed patient beans are built using
            // getCurSysDate.
            loadCurSysTime(false, new OnTimeListener() {

                @Override
                public void onTimeSuccess() {
                    loadDprs(false);
                }

                @Override
                public void onTimeError(String result) {
                    showToast(result);
                }
            });
            //要刷新分组
        } else {
            if (patientGroupFragment != null) {
                patientGroupFragment.notifyData();
            }
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_patient_num) {//所有患者
            Intent intent = new Intent(getActivity(), PatientListActivity.class);
            intent.putExtra("type", "all");
            startActivity(intent);
        } else if (id == R.id.tv_report_num) {//待生成报告
            Intent intent = new Intent(getActivity(), PatientListActivity.class);
            intent.putExtra("type", "no_report");
            startActivity(intent);
        }
    }

    /**
     * The last link in the chain. The comments are stored globally even if the fragment has been
     * detached, so the next load can skip this request.
     */
    private void loadComments() {
        if (commentLoader == null) {
            commentLoader = new Loader<ServiceComment>() {
                @Override
                public void onSuccess(List<ServiceComment> result) {
                    super.onSuccess(result);
                    dismissLoading();
                    DoctorApplication.setComments(result);
                    if (!isAdded()) {
                        return;
                    }
                    initDocStar();
                }

                @Override
                public void onError(String result) {
                    super.onError(result);
                    dismissLoading();
                    showToast(result);
                }
            };
        }
        commentLoader.loadAssessByAsync(Url.getCommentsUrl(user.getId()));
    }

    @Override
    public void initView(View frgView) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sp = SharedServer.getSp(this.getActivity().getApplicationContext());
        TextView tvTitle = (TextView) frgView.findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("我的患者");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_doc_head, new DocInfoHeadFrg());
        // Plain commit is used here; later header rebuilds use commitAllowingStateLoss because
        // they run from callbacks.
        transaction.commit();
        numPatientText = (TextView) frgView.findViewById(R.id.tv_patient_num);
        numNoReportText = (TextView) frgView.findViewById(R.id.tv_report_num);
        newGropLayout = (RelativeLayout) frgView.findViewById(R.id.ll_add_patient);
    }

    @Override
    public void onDestroy() {
        // Unregisters to match initView, so the sticky subscriber no longer receives messages
        // after the fragment is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void fillData() {
        user = getNowUser();
        healthReportServer = HealthReportServer.getInstance(getActivity());
        newGropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNewGroupDialog();
            }
        });
        loadPatientGroup();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_patient;
    }


}
