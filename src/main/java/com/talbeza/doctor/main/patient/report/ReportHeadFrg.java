/*
 * Shows a patient's header card and lets the doctor change the patient's group, care level and
 * remark. Each change runs the same way: a click opens a dialog, and the choice is sent as a POST
 * through a Loader that is created once and kept. On success the Loader updates the in-memory Dpr,
 * saves it through dprServer under the urlCache id, and refreshes the view. The field checkedItem
 * is shared between the flows: it holds the pending care-level constant or the selected group
 * index, whichever dialog set it last. After recreation the state comes back from the Bundle as
 * Gson JSON.
 */
package com.talbeza.doctor.main.patient.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.UserUtils;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.doctor.bean.DPService;
import com.talbeza.doctor.bean.PatientBean;
import com.talbeza.doctor.bean.PatientGroup;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.dpr.Dpr;
import com.talbeza.doctor.db.dpr.DprServer;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.dialog.InputDialog;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.EmptyRequest;
import com.talbeza.net.HealLog;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.CalendarUtils;
import com.talbeza.utils.PatternUtil;

import java.util.List;

/**
 * Fields come from the five-argument constructor or, after recreation, from the saved Bundle, and
 * must be set before fillData runs.
 */
public class ReportHeadFrg extends BaseFrg implements View.OnClickListener {

    private ImageView headImage;
    private TextView nameText, ageText, groupNameText, remarkText, sexText, timeLimitText;
    private RadioButton normalRadioButton, importantRadioButton;
    private ImageView editImage;
    private RadioGroup careRadioGroup;
    /**
     * Indexes in this list match the rows of the group dialog, so checkedItem can index it
     * directly.
     */
    private List<PatientGroup> groups;
    private PatientBean patient;
    private UserCache docUser;
    private Dpr dpr;
    private PatientGroup group;
    private UrlCache urlCache;
    private AlertDialog hintChangeLevelDialog, groupChangeDialog;
    private DprServer dprServer;
    private Loader<EmptyRequest> newChangeGroupLoader, newChangeLevelLoader, remarkLoader;
    private InputDialog remarkDialog;
    private String newRemark;
    /**
     * Holds CARE_LEVEL_NORMAL/CARE_LEVEL_IMPORTANT while the care-level flow runs, and a position
     * in groups while the group flow runs. The request and success callbacks read it when they
     * run.
     */
    private int checkedItem;
    public static final int CARE_LEVEL_NORMAL = 0;
    public static final int CARE_LEVEL_IMPORTANT = 1;

    /**
     * Used when the system recreates the fragment; onCreate then fills the fields from the saved
     * Bundle.
     */
    public ReportHeadFrg() {
    }

    public ReportHeadFrg(PatientBean patient, UserCache docUser, Dpr dpr, PatientGroup group, UrlCache urlCache) {
        this.patient = patient;
        this.groups = DoctorApplication.getPatientGroup();
        this.docUser = docUser;
        this.dpr = dpr;
        this.group = group;
        this.urlCache = urlCache;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation. groups is read again from the application instead of the
        // Bundle.
        if (savedInstanceState != null) {
            Gson gson = new Gson();
            patient = gson.fromJson(savedInstanceState.getString("patient"), PatientBean.class);
            groups = DoctorApplication.getPatientGroup();
            docUser = savedInstanceState.getParcelable("docUser");
            dpr = gson.fromJson(savedInstanceState.getString("dpr"), Dpr.class);
            group = gson.fromJson(savedInstanceState.getString("group"), PatientGroup.class);
            urlCache = gson.fromJson(savedInstanceState.getString("urlCache"), UrlCache.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Gson gson = new Gson();
        outState.putString("patient", gson.toJson(patient));
        // docUser is stored as a Parcelable and the other objects as JSON strings, matching how
        // onCreate reads them back.
        outState.putParcelable("docUser", docUser);
        outState.putString("dpr", gson.toJson(dpr));
        outState.putString("group", gson.toJson(group));
        outState.putString("urlCache", gson.toJson(urlCache));
    }

    @Override
    public void initView(View v) {
        headImage = (ImageView) v.findViewById(R.id.iv_icon);
        nameText = (TextView) v.findViewById(R.id.tv_name);
        ageText = (TextView) v.findViewById(R.id.tv_age);
        groupNameText = (TextView) v.findViewById(R.id.tv_group_name);
        editImage = (ImageView) v.findViewById(R.id.iv_edit);
        normalRadioButton = (RadioButton) v.findViewById(R.id.rb_normal);
        importantRadioButton = (RadioButton) v.findViewById(R.id.rb_important);
        careRadioGroup = (RadioGroup) v.findViewById(R.id.rg_level);
        remarkText = (TextView) v.findViewById(R.id.tv_remark);
        sexText = (TextView) v.findViewById(R.id.tv_sex);
        timeLimitText = (TextView) v.findViewById(R.id.tv_time_limit);
    }

    @Override
    public void fillData() {
        // dprServer is first set here, and every Loader's onSuccess uses it. The click listeners
        // are attached further down in this method, so no request can start before it is set.
        dprServer = DprServer.getInstance(getActivity());
        UserCache p = dpr.getPatient();
        headImage.setImageResource(UserUtils.getUserHeadPic(p.getSex() + "", p.getBrithday(), R.drawable.male_20));
        nameText.setText(p.getShowName());
        ageText.setText(CalendarUtils.countAge(p.getBrithday()) + "岁");
        // A sex value of 1 shows female, and every other value shows male.
        if (p.getSex() == 1) {
            sexText.setText("女");
        } else {
            sexText.setText("男");
        }
        groupNameText.setText(group.getGroupName());
        editImage.setOnClickListener(this);
        groupNameText.setOnClickListener(this);
        // A care level of 1 checks the important button, and any other value checks normal.
        if (dpr.getCareLevel() == 1) {
            importantRadioButton.setChecked(true);
        } else {
            normalRadioButton.setChecked(true);
        }
        importantRadioButton.setOnClickListener(this);
        normalRadioButton.setOnClickListener(this);
        remarkText.setText(dpr.getRemark());
        remarkText.setOnClickListener(this);
        // Shows the end date of the first entry in getNowServices, so that list must hold at least
        // one item.
        timeLimitText.setText(CalendarUtils.getFormatTime("yyyy-MM-dd", ((DPService) patient.getNowServices().get(0)).getServiceDateEnd()));
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_report_head;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The group label and the edit icon open the same group dialog.
        if (id == R.id.tv_group_name || id == R.id.iv_edit) {
            showChangeGroupDialog();
        } else if (id == R.id.rb_normal) {
            changeLevelToNormal();
        } else if (id == R.id.rb_important) {
            changeLevelToImportant();
        } else if (id == R.id.tv_remark) {
            showEditRemarkDialog();
        }
    }

    /**
     * The dialog is built once and reused. On later shows only the message is rebuilt, because
     * checkedItem and the name can differ each time.
     */
    private void showChangeLevelDialog() {
        if (hintChangeLevelDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("修改关注状态");
            builder.setMessage("是否将(" + dpr.getPatient().getShowName() + ")的状态修改为: " + getCareLevelStr(checkedItem));
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Only the confirm button sends the request. Cancel leaves the radio buttons
                    // on the stored level, as the change methods already set them back.
                    loadChangeLevel();
                }
            });
            hintChangeLevelDialog = builder.create();
        } else {
            hintChangeLevelDialog.setMessage("是否将(" + dpr.getPatient().getShowName() + ")的状态修改为: " + getCareLevelStr(checkedItem));
        }
        hintChangeLevelDialog.show();
    }

    /**
     * 改变为重点关注
     */
    private void changeLevelToImportant() {
        // A tap checks the radio button before this runs, so the stored level is checked again and
        // the change waits for confirmation. Example: stored level 0, tap important. Normal is
        // re-checked, checkedItem becomes 1 and the dialog asks. On success the Loader sets the
        // level to 1 and checks important.
        if (dpr.getCareLevel() == 1) {
            importantRadioButton.setChecked(true);
        } else {
            normalRadioButton.setChecked(true);
            checkedItem = CARE_LEVEL_IMPORTANT;
            showChangeLevelDialog();
        }
    }

    /**
     * 改变为一般关注
     */
    private void changeLevelToNormal() {
        // Mirror of changeLevelToImportant. If the stored level is already 0 nothing is sent;
        // otherwise important is re-checked until the request succeeds.
        if (dpr.getCareLevel() == 0) {
            normalRadioButton.setChecked(true);
        } else {
            importantRadioButton.setChecked(true);
            checkedItem = CARE_LEVEL_NORMAL;
            showChangeLevelDialog();
        }
    }

    /**
     * 改变关注状态
     */
    private void loadChangeLevel() {
        // The callbacks are created once and read checkedItem and dpr when the response arrives,
        // not when the request is built.
        if (newChangeLevelLoader == null) {
            newChangeLevelLoader = new Loader<EmptyRequest>(getBaseActivity()) {
                @Override
                public void onSuccess(EmptyRequest o) {
                    super.onSuccess(o);
                    dismissLoading();
                    // checkedItem is 0 or 1 here, set by the change methods just before the dialog
                    // was shown.
                    dpr.setCareLevel(checkedItem);
                    dprServer.update(dpr, urlCache.get_id());
                    if (dpr.getCareLevel() == 1) {
                        importantRadioButton.setChecked(true);
                    } else {
                        normalRadioButton.setChecked(true);
                    }
                }

                @Override
                public void onError(String err) {
                    super.onError(err);
                    dismissLoading();
                    showToast(err);
                }
            };
        }
        String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_CHANGE_PATIENT_CARE_LEVEL;
        int pid = patient.getPatientUid();
        int did = docUser.getId();
        int cl = checkedItem;
        showLoading("正在修改");
        LoadConfig config = LoadConfig.getInstance().setCheckLogin(true).setCache(false).setNewHttpConn(true);
        // The parameters go in a form-style body string, with the new level as its integer
        // constant.
        newChangeLevelLoader.loadAssessByPostAsync(url, "patientUID=" + pid + "&doctorUID=" + did + "&newCareLevel=" + cl, getActivity(), config);
    }

    /**
     * 改变分组的dialog
     */
    private void showChangeGroupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择分组");
        String[] items = new String[groups.size()];
        // Starts at 0 and moves to the row whose id equals the Dpr's group id. If no group
        // matches, the first row is preselected.
        checkedItem = 0;
        for (int i = 0; i < groups.size(); i++) {
            items[i] = groups.get(i).getGroupName();
            if (dpr.getGroupId() == groups.get(i).getId()) {
                checkedItem = i;
            }
        }
        builder.setSingleChoiceItems(items, checkedItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping the row that is already selected does nothing. Any other row
                        // sends the change at once, with no confirm button.
                        if (checkedItem == which) {
                            return;
                        }
                        HealLog.errorLog("CheckedItem::" + which);
                        checkedItem = which;
                        loadChangeGroup();
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // A new dialog is built on every show, so the preselected row always follows the current
        // group id.
        groupChangeDialog = builder.create();
        groupChangeDialog.show();
    }

    /**
     * 修改分组
     */
    private void loadChangeGroup() {
        if (newChangeGroupLoader == null) {
            newChangeGroupLoader = new Loader<EmptyRequest>(getBaseActivity()) {
                @Override
                public void onSuccess(EmptyRequest o) {
                    super.onSuccess(o);
                    dismissLoading();
                    showToast("修改成功");
                    // checkedItem still holds the tapped row, so it picks the group that was sent.
                    PatientGroup newGroup = groups.get(checkedItem);
                    dpr.setGroupId(newGroup.getId());
                    dprServer.update(dpr, urlCache.get_id());
                    groupNameText.setText(newGroup.getGroupName());
                    // The group id is also set on the PatientBean, so it stays in step with the
                    // Dpr.
                    patient.setGroupId(newGroup.getId());
                    // The dialog closes only on success. On error it stays open with the toast.
                    groupChangeDialog.dismiss();
                }

                @Override
                public void onError(String err) {
                    super.onError(err);
                    dismissLoading();
                    showToast(err);
                }
            };
        }
        String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_CHANGE_PATIENT_GROUP;
        int pid = patient.getPatientUid();
        int did = docUser.getId();
        // The group's server id is sent, not its row position.
        int gid = groups.get(checkedItem).getId();
        showLoading("正在修改");
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setNewHttpConn(true);
        newChangeGroupLoader.loadAssessByPostAsync(url,
                "patientUID=" + pid + "&doctorUID=" + did + "&newGroupID=" + gid, getActivity(), config);
    }

    /**
     * 修改备注
     */
    private void showEditRemarkDialog() {
        // The dialog is created on first use and prefilled with the remark at that moment. Later
        // shows reuse it.
        if (remarkDialog == null) {
            remarkDialog = new InputDialog(getActivity(), "修改患者备注", new String[]{dpr.getRemark()},
                    true);
            remarkDialog.setOnInputDialog(new InputDialog.OnInputDialogListener() {
                @Override
                public void onComfirm(DialogInterface dialog, String[] strings) {
                    // The input is trimmed and must be non-empty, at most 10 characters, and
                    // accepted by PatternUtil.isLegal. Otherwise a toast is shown and the dialog
                    // stays open.
                    newRemark = strings[0].trim();
                    if (newRemark.equals("")) {
                        showToast("输入不能为空！");
                    } else if (newRemark.length() > 10) {
                        showToast("备注最多输入10个字");
                    } else if (!PatternUtil.isLegal(newRemark)) {
                        showToast("备注只能包含:中文汉字、英文字母、数字、下划线");
                    } else {
                        loadNewRemark();
                    }
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
        remarkDialog.showDialog();
    }

    /**
     * 提交新备注
     */
    private void loadNewRemark() {
        if (remarkLoader == null) {
            remarkLoader = new Loader<EmptyRequest>(getBaseActivity()) {
                @Override
                public void onSuccess(EmptyRequest o) {
                    super.onSuccess(o);
                    dismissLoading();
                    showToast("修改成功");
                    // newRemark is the value that passed validation and was sent, so the stored
                    // and shown remark match the request.
                    dpr.setRemark(newRemark);
                    dprServer.update(dpr, urlCache.get_id());
                    remarkText.setText(newRemark);
                    remarkDialog.dismiss();
                }

                @Override
                public void onError(String err) {
                    super.onError(err);
                    dismissLoading();
                    showToast(err);
                }
            };
        }
        String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_CHANGE_PATIENT_REMARK;
        int pid = patient.getPatientUid();
        int did = docUser.getId();
        // The remark is placed into the body string as it was typed, after trimming.
        String nr = newRemark;
        showLoading("正在修改");
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setNewHttpConn(true);
        remarkLoader.loadAssessByPostAsync(url,
                "patientUID=" + pid + "&doctorUID=" + did + "&remark=" + nr, getActivity(), config);
    }

    /**
     * 获取关注状态的字符串
     */
    private String getCareLevelStr(int status) {
        // Any status other than CARE_LEVEL_IMPORTANT gives the normal label.
        String str = "一般关注";
        if (status == CARE_LEVEL_IMPORTANT) {
            str = "重点关注";
        }
        return str;
    }
}
