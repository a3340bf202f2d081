/*
 * Main screen after login. It starts the message polling service and sets the push alias if the
 * agreement was accepted. It then runs one chain of loads: the code dictionary, the cloud system
 * time, organization membership, then the doctor profile. Each step starts the next one only on
 * success. Any failure hides the loading bar and shows a tappable empty image that restarts the
 * chain from the dictionary. The profile result chooses between the full four-tab bottom bar and a
 * restricted two-tab bar. While in the foreground, the activity observes the message database to
 * toggle the unread red dot, and it restarts the chain when the service flags doctor info as
 * updated.
 */
package com.talbeza.doctor.main;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.receiver.JpushJump;
import com.talbeza.doctor.base.BaseTimeActivity;
import com.talbeza.doctor.base.NotificationUtil;
import com.talbeza.doctor.bean.DoctorBean;
import com.talbeza.doctor.bean.JpushMessage;
import com.talbeza.doctor.bean.RefreshDoctocMessage;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.doctor.db.dict.DictServer;
import com.talbeza.doctor.db.dict.Dictionary;
import com.talbeza.doctor.db.info.DocInfoDBServer;
import com.talbeza.doctor.db.msg.Msg;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.msg.MsgObserver;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.dialog.CommonDialog;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.doctor.main.fragment.DocCircleFragment;
import com.talbeza.doctor.main.fragment.DocScoreFragment;
import com.talbeza.doctor.main.fragment.MoreFragment;
import com.talbeza.doctor.main.fragment.PatientFragment;
import com.talbeza.doctor.main.more.UserOrg;
import com.talbeza.doctor.sp.SharedServer;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseTimeActivity implements MsgObserver {
    /**
     * Static, so it is shared by every instance in the process; once set in onResume, later
     * resumes skip the push extras until a new instance resets it.
     */
    public static boolean isTrip;

    private Fragment patientFragment, docScoreFragment, docCircleFragment, moreFragment;
    private FragmentManager fm;

    private RadioGroup radioGroup;
    private RadioButton patientRadio, scoreRadio, circleRadio, moreRadio;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage, hintImage, loadingBar;
    /**
     * Time of the last back press that showed the exit hint; a second press within 2000 ms exits.
     */
    private long exitTime;

    private MsgDBServer msgServer;
    private UserCache user;
    private Intent service;

    private Loader<Dictionary> codeLoader;
    private Loader<DoctorBean> docLoader;
    private Loader<UserOrg> docOrgLoader;
    /**
     * Becomes true only after the doctor profile has loaded, because hintImage is looked up in
     * initCommonView; update() ignores message changes before then.
     */
    private boolean isUpdate = false;

    /**
     * Set by loadDocOrg when the membership list is non-empty; an organization doctor gets the
     * full view whatever the title.
     */
    private boolean isOrgDoc = false;

    private SharedPreferences sp;
    JPluginPlatformInterface jPluginPlatformInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isTrip = false;//新的主界面可以再处理一次推送
        if (!EventBus.getDefault().isRegistered(this))     //加上判断
            EventBus.getDefault().register(this);
        sp = SharedServer.getSp(this);
        jPluginPlatformInterface = new JPluginPlatformInterface(this);
        service = new Intent(this, MsgService.class);
        // Kept in a field so that the double-back exit or onDestroy can stop the same service.
        startService(service);
        fm = getSupportFragmentManager();
        user = getNowUser();
        // The push alias is the user id as a string.
        if (DoctorApplication.basePreferences.readIsAgreement()){
            setAlias(user.getId() + "");
        }
        msgServer = MsgDBServer.getInstance(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.fl_empty);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        loadingBar = (ImageView) findViewById(R.id.pb_loading);

        // A retry restarts the whole chain, not just the step that failed.
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingBar.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
                loadCodeDictionary();
            }
        });
        loadCodeDictionary();//加载数据字典

        // 6.0以上系统适配判断
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above these are runtime permissions; request code 1.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 1);


        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        jPluginPlatformInterface.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        jPluginPlatformInterface.onStop(this);
    }

    /**
     * 加载数据字典表
     */
    private void loadCodeDictionary() {
        codeLoader = new Loader<Dictionary>(MainActivity.this) {
            @Override
            public void onSuccess(List<Dictionary> dictionaries) {//更新
                super.onSuccess(dictionaries);
                DictServer dictServer = DictServer.getInstance(MainActivity.this);
                // Deleting with null arguments clears the whole table before the fresh list is
                // inserted, so the local dictionary mirrors the server.
                dictServer.delete(null, null);
                dictServer.insert(dictionaries);
                loadCloudSysTime();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoading();
                showToast(error);
                loadingBar.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
            }

            // On a cache hit the stored table is kept as is and the chain simply continues.
            @Override
            public void onCacheSuccess(List<Dictionary> dictionaries) {
                super.onCacheSuccess(dictionaries);
                loadCloudSysTime();
            }
        };
        showLoading();
        String url = HttpOperation.BASE_URL + GloableValue.URL_CODEDIC_LIST_ALL;
        // The result is cached with a cache time of 3 * 60 * 60 = 10800.
        LoadConfig config = LoadConfig.getInstance()
                .setCacheResult(true).setCheckLogin(true)
                .setCacheTime(3 * 60 * 60).setShowLog(true);
        codeLoader.loadAssessByAsync(url, this, config);
    }


    /**
     * 联网加载人员信息
     */
    private void loadDocInfo() {
        // Created once and reused, so a reload triggered from onResumeFragments runs the same
        // callbacks.
        if (docLoader == null) {
            docLoader = new Loader<DoctorBean>() {
                @Override
                public void onSuccess(List<DoctorBean> beans) {
                    super.onSuccess(beans);
                    dismissLoading();
                    emptyLayout.setVisibility(View.GONE);
                    // Each bean is stamped with the logged-in user's id before it is stored.
                    for (DoctorBean docBean : beans) {
                        docBean.setDoctorUID(user.getId());
                    }
                    // 判断服务器中是否有数据
                    if (beans.size() > 0) {
                        DocInfoDBServer docServer = DocInfoDBServer.getInstance(MainActivity.this);
                        // 添加数据至数据库中
                        docServer.updateNewInfo(beans);
                        // 取出添加数据库中的唯一数据并存储在静态类中
                        List<DoctorBean> docs = docServer.query(user.getId(), 2);
                        // The first row of the query becomes the application-wide doctor bean. If
                        // the server returned an empty list, the bean already held by
                        // DoctorApplication decides the view below.
                        if (docs.size() > 0) {
                            DoctorApplication.setDoctorBean(docs.get(0));
                        }
                    }
                    isUpdate = true;
                    // 判断是否审核通过
                    DoctorBean doctor = DoctorApplication.getDoctorBean();
                    if (doctor == null) {      // 属性为null 未审核
                        initHalfView();
                    } else if (isOrgDoc || doctor.getProfessionaltitleID() > 2) {
                        // 机构医生或职称大于2 可以全部操作
                        initView();
                    } else {
                        initHalfView();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    dismissLoading();
                    showToast(error);

                    loadingBar.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
            };
        }
        // 根据用户的id返回接口
        String url = Url.getDoctorInfoUrl(user.getId());
        // 使用网络加载数据
        docLoader.loadAssessByAsync(url);
    }

    /**
     * 审核成功后的界面
     */
    private void initView() {
        initCommonView();
        patientRadio.setChecked(true);
        // Removes the group-level toast listener set in initCommonView, which only applies to the
        // restricted view.
        radioGroup.setOnClickListener(null);
        // Re-enables tabs that initHalfView may have disabled on an earlier load.
        patientRadio.setClickable(true);
        scoreRadio.setClickable(true);
        // New fragment instances on every call replace any left from a previous load.
        patientFragment = new PatientFragment();
        docScoreFragment = new DocScoreFragment();
        docCircleFragment = new DocCircleFragment();
        moreFragment = new MoreFragment();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.rb_patient) { //患者
                    replaceFragment(patientFragment);
                } else if (id == R.id.rb_score) {   //积分
                    replaceFragment(docScoreFragment);
                } else if (id == R.id.rb_circle) {  //圈子
                    replaceFragment(docCircleFragment);
                } else if (id == R.id.rb_more) {    //更多
                    replaceFragment(moreFragment);
                }
            }
        });
        // Shown explicitly because setChecked above runs before this listener is attached, so it
        // cannot trigger the switch.
        replaceFragment(patientFragment);
    }

    /**
     * 未审核成功界面
     */
    private void initHalfView() {
        initCommonView();
        moreRadio.setChecked(true);
        // Non-clickable tabs do not consume taps, so the taps reach the group's click listener and
        // show a toast instead of switching.
        patientRadio.setClickable(false);
        scoreRadio.setClickable(false);
        docCircleFragment = new DocCircleFragment();
        moreFragment = new MoreFragment();
        // Only the circle and more tabs are handled; the other ids are ignored.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.rb_circle) {  //圈子
                    replaceFragment(docCircleFragment);
                } else if (id == R.id.rb_more) {    //更多
                    replaceFragment(moreFragment);
                }
            }
        });
        replaceFragment(moreFragment);
    }

    private void initCommonView() {
        // The red dot starts from unread messages already in the database; update() keeps it
        // current afterwards.
        List<Msg> msgs = msgServer.queryUnreadMsgsByToUID(user.getId());
        hintImage = (ImageView) findViewById(R.id.iv_hint_red);
        if (!msgs.isEmpty()) {
            hintImage.setVisibility(View.VISIBLE);
        } else {
            hintImage.setVisibility(View.GONE);
        }
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        patientRadio = (RadioButton) findViewById(R.id.rb_patient);
        scoreRadio = (RadioButton) findViewById(R.id.rb_score);
        circleRadio = (RadioButton) findViewById(R.id.rb_circle);
        moreRadio = (RadioButton) findViewById(R.id.rb_more);
        // One pixel size is applied to every tab icon so that the four tabs match.
        int size = getResources().getDimensionPixelOffset(R.dimen.main_bottom_raidio_size);
        setRadioCompound(size, patientRadio);
        setRadioCompound(size, scoreRadio);
        setRadioCompound(size, circleRadio);
        setRadioCompound(size, moreRadio);
        // A null bean means the profile has not passed review; otherwise the title is too low.
        radioGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoctorBean doc = DoctorApplication.getDoctorBean();
                if (doc == null) {
                    showToast("个人资料通过审核后才可操作");
                } else {
                    showToast("必须医师及以上职称才可进行操作");
                }
            }
        });


    }

    /**
     * 设置RadioButton文字上方的图标大小
     *
     * @param size
     * @param radio
     */
    private void setRadioCompound(int size, RadioButton radio) {
        // Compound drawables come in the order left, top, right, bottom. Index 1 is the top icon,
        // so each tab in the layout must have one, since it is used without a null check.
        Drawable[] ds = radio.getCompoundDrawables();
        ds[1].setBounds(0, 0, size, size);
        radio.setCompoundDrawables(ds[0], ds[1], ds[2], ds[3]);
    }

    /**
     * 切换Fragment
     *
     * @param fragment
     */
    private void replaceFragment(Fragment fragment) {
        // Skips a fragment that is already added, so tapping the tab being shown does not commit
        // again.
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.replace(R.id.fl_main, fragment);
            ft.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a press at 10000 ms shows the hint. A press at 11500 ms (difference
            // 1500) exits, while one at 12500 ms shows the hint again. Exit clears stored messages
            // and running keys, stops the service, then ends the process.
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast(R.string.htoh_exit_hint);
                exitTime = System.currentTimeMillis();
            } else {
                msgServer.deleteAll();  //推出后清空所有消息
                SharedServer.removeRunningKeys(sp);
                if (service != null) {
                    stopService(service);
                    service = null;
                }
                close();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered while the activity is being
        // torn down.
        if (EventBus.getDefault().isRegistered(this))     //加上判断
            EventBus.getDefault().unregister(this);
        super.onDestroy();
        Log.e("Test", "onDestroy");
        // Only stops the service if the exit path has not already done so and nulled the field.
        if (service != null) {
            stopService(service);
            service = null;
        }
    }

    /**
     * Sticky, so the last posted message is delivered right after register in onCreate; it only
     * logs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void goDoc(RefreshDoctocMessage positionMsg) {
        Log.e("goPosition: ", "刷新了吗 ？");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("JPush+MyReceiver", "MainActivityResume:"+getIntent().getExtras()+getIntent().getExtras());
        // The creation intent's extras carry the push payload under "json". They are forwarded to
        // JpushJump once, guarded by the static flag.
        if (getIntent().getExtras() != null && !isTrip){
            isTrip = true;
            JpushMessage jpushMessage = (JpushMessage) getIntent().getExtras().getSerializable("json");
            JpushJump.jmpu(jpushMessage);
        }
        // The prompt is shown only when Utils.isSameData rejects the saved prompt time against now
        // and notifications are off. The time is saved before showing, which limits how often the
        // dialog appears.
        if (!Utils.isSameData(DoctorApplication.basePreferences.getTxtime() + "", System.currentTimeMillis() + "") && !NotificationUtil.isNotifyEnabled(this)){
            DoctorApplication.basePreferences.saveTxtime(System.currentTimeMillis());
            CommonDialog exitDialog = new CommonDialog(this, R.style.CommonDialog);
            exitDialog.setTitle("提示！");
            exitDialog.setMessage("是否打开推送权限来获取通知?");
            exitDialog.setConfirmOnclickListener("确认", new CommonDialog.onConfirmOnclickListener() {
                @Override
                public void onConfirmOnclick() {
                    NotificationUtil.goSetting(context);
                    exitDialog.dismiss();
                }
            });
            exitDialog.setCancelOnclickListener("取消", new CommonDialog.onCancelOnclickListener() {
                @Override
                public void onCancelClick() {
                    exitDialog.dismiss();
                }
            });
            exitDialog.show();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (msgServer != null) {
            // Registered here and removed in onPause, so update() only runs while this screen is
            // in the foreground.
            msgServer.registerObserver(this);
        }
        // 医生资料有更新时重新加载
        if (sp.getBoolean("isUpdateDocInfo", false)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isUpdateDocInfo", false);
            editor.commit();
            loadCloudSysTime();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (msgServer != null)
            msgServer.unregisterObserver(this);
    }

    /**
     * 消息回调，通知更新消息的状态
     *
     * @param msgs 消息列表
     */
    @Override
    public void update(List<Msg> msgs) {
        // The dot is shown as soon as one message is addressed to this user with status 0;
        // otherwise it is hidden. For example, statuses [1, 0] for this user show it, and [1, 1]
        // hide it.
        if (isUpdate) {
            for (Msg msg : msgs) {
                if (msg.getToUID() == user.getId()
                        && msg.getStatus() == 0) {  //存在未读消息
                    hintImage.setVisibility(View.VISIBLE);
                    return;
                }
            }
            hintImage.setVisibility(View.GONE);
        }
    }

    /**
     * 加载云端时间数据
     */
    private void loadCloudSysTime() {
        loadCurSysTime(false, new BaseTimeActivity.OnTimeListener() {
            @Override
            public void onTimeSuccess() {
                loadDocOrg();
            }

            @Override
            public void onTimeError(String error) {
                dismissLoading();
                showToast(error);
                loadingBar.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 加载该医生是否存在于机构中
     */
    private void loadDocOrg() {
        docOrgLoader = new Loader<UserOrg>(MainActivity.this) {
            @Override
            public void onSuccess(List<UserOrg> beans) {
                super.onSuccess(beans);
                // A non-empty membership list marks an organization doctor before the profile
                // decides the view.
                isOrgDoc = beans.size() > 0;
                loadDocInfo();
            }

            @Override
            public void onSuccess(UserOrg bean) {
                super.onSuccess(bean);
                // A single null result continues the chain. A non-null one stops it and shows the
                // empty image without a toast.
                if (bean == null) {
                    loadDocInfo();
                } else {
                    dismissLoading();
                    loadingBar.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoading();
                showToast(error);

                loadingBar.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
            }
        };

        String url = Url.getDocOrgUrl(user.getId());
        // Caching is off and a new connection is used, so membership always comes from the server.
        LoadConfig conf = LoadConfig.getInstance().setCacheResult(false)
                .setCache(false).setCheckLogin(true)
                .setNewHttpConn(true);
        docOrgLoader.loadAssessByAsync(url, this, conf);
    }

}
