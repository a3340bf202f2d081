/*
 * Common base for the app's activities. It keeps a context reference and registers with
 * ActivityStack, and it offers title bar helpers (title, back button, right image or text),
 * toasts, a single loading dialog, permission requests and cached URL lookups through
 * BaseDBServer. A receiver registered in onResume finishes the activity when any BaseActivity
 * calls close(), so one call can end several open screens. loginCheckError wipes stored user state
 * and returns to LoginActivity. setAlias schedules a JPush alias registration on mHandler after a
 * delay, and mAliasCallback reschedules it 60 s later on timeout code 6002.
 */
package com.talbeza.doctor.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.LoginActivity;
import com.talbeza.doctor.R;
import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.user.UserNowServer;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.db.user.cache.UserServer;
import com.lanlavio.helper.permission.PermissionsManager;
import com.talbeza.doctor.main.permission.PermissionsResultAction;
import com.talbeza.doctor.sp.SharedServer;
import com.talbeza.widget.CommonLoadDlg;
import com.lanlavio.helper.activity.ActivityStack;
import com.lanlavio.helper.app.AppApplication;
import com.lanlavio.helper.app.AppCallBack;
import com.lanlavio.helper.app.AppCycle;
import com.lanlavio.helper.app.AppInterface;
import com.lanlavio.helper.http.Http;
import com.lanlavio.helper.receiver.AppReceiver;
import com.lanlavio.helper.scale.ScaleScreenHelperFactory;
import com.lanlavio.helper.util.UtilClear;
import com.lanlavio.helper.util.UtilToast;

import java.util.Set;

/**
 * 父类
 *
 */
public class BaseActivity extends FragmentActivity implements AppInterface {
    /**
     * Set to this in onCreate; used to start LoginActivity and in the JPush calls.
     */
    public Activity context;
    protected TextView titleText;

    private static final int MSG_SET_ALIAS = 1001;
    protected CommonLoadDlg dialog;
    /**
     * On its first broadcast it unregisters itself and clears the field, so onDestroy skips
     * unregistering it; it then finishes the receiving context when that context is an Activity.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.unregisterReceiver(this);
            BaseActivity.this.broadcastReceiver = null;
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    };
    public static final String ACTION_HTOH_FINISH_ACTIVITY = "ACTION_HTOH_FINISH_ACTIVITY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 24 and above, installs an empty VmPolicy that detects nothing and replaces any VM
        // policy set earlier.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        context = this;
        // Paired with ActivityStack.removeActivity in onDestroy; delayed() checks this stack's top
        // entry.
        ActivityStack.pushActivity(this);
    }

    /**
     * 显示标题
     *
     * @param title 标題
     */
    protected void setActivityTitle(String title) {
        // The view is looked up and made visible only on the first successful call, and later
        // calls just change its text; if the layout has no tv_title, the lookup repeats on each
        // call and nothing is shown.
        if (titleText == null) {
            titleText = (TextView) findViewById(R.id.tv_title);
            if (titleText != null) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            }
        } else {
            titleText.setText(title);
        }
    }

    /**
     * 显示标题
     *
     * @param title 标題
     */
    protected void setActivityTitle(int title) {
        if (titleText == null) {
            titleText = (TextView) findViewById(R.id.tv_title);
            if (titleText != null) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            }
        } else {
            titleText.setText(title);
        }
    }

    public void permission(String[] permission, PermissionsResultAction resultAction) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permission, resultAction);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScaleScreenHelperFactory.reset();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the outcome to PermissionsManager, so the action passed to permission() can be
        // notified.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        Log.e("permission", "onRequestPermissionsResult: ");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 设置右边用于刷新图片
     */
    protected void setActivityRightImg(int src, View.OnClickListener listener, int padding) {
        // Does nothing if the layout lacks ll_title_right_img; a null listener leaves any earlier
        // listener in place.
        RelativeLayout detailsPanel = (RelativeLayout) findViewById(R.id.ll_title_right_img);
        if (detailsPanel != null) {
            detailsPanel.setVisibility(View.VISIBLE);
            if (listener != null) {
                detailsPanel.setOnClickListener(listener);
            }
            ImageView rightImg = (ImageView) findViewById(R.id.iv_title_right);
            if (rightImg != null) {
                rightImg.setPadding(padding, padding, padding, padding);
                rightImg.setImageResource(src);
            }
        }
    }

    /**
     * 跳转至登陆页面
     */
    public void retainlogin() {

        // Skips the jump when the current activity is already LoginActivity; otherwise it starts
        // LoginActivity and finishes this one. curActivity must be non-null here.
        if (!DoctorApplication.curActivity.getClass().equals(LoginActivity.class)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);

            finish();
        }
    }

    /**
     * 刷新
     */
    protected void setActivityRightImgRefresh(final View.OnClickListener refreshListener) {
        // The padding comes from the refresh_padding dimension and is applied to all four sides.
        setActivityRightImg(R.drawable.icon_refresh, refreshListener,
                this.getResources().getDimensionPixelSize(R.dimen.refresh_padding));
    }

    /**
     * 返回按钮
     */
    protected void registerBackBtn() {
        registerBackBtn("返回");
    }

    /**
     * 使用返回按钮
     */
    protected void registerBackBtn(String text) {
        // tv_back is used without a null check, so any layout using this overload must contain it;
        // ll_back is optional.
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);

        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setText(text);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 使用返回按钮
     */
    protected void registerBackBtn(String text, View.OnClickListener listener) {
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
        // As in the one-argument form, tv_back must exist; the given listener replaces the default
        // finish() behaviour.
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setText(text);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(listener);
        }
    }


    public void showToast(String msg) {
        UtilToast.show(msg);
    }

    public void showToast(int resid) {
        UtilToast.show(getString(resid));
    }

    public void showLoading(String msg) {
        // An existing dialog is reused as is, so a new message takes effect only when no dialog
        // exists yet; dismissLoading sets the field to null, so the next call builds a fresh
        // dialog.
        if (dialog == null) {
            dialog = new CommonLoadDlg(this);
            dialog.setVisible(true);
            dialog.setTitle(msg);
        }
        dialog.show();
    }

    public void showLoading() {
        showLoading("正在加载");
    }

    public void dismissLoading() {
        // Only a showing dialog is dismissed and released; one that was created but is not showing
        // is kept.
        if (dialog != null && dialog.isShowing()) {
            dialog.setVisible(false);
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HTOH_FINISH_ACTIVITY);
        // Registered on every resume; it is unregistered either when the broadcast arrives or in
        // onDestroy.
        registerReceiver(broadcastReceiver, filter);

        Http.getInstance().logSkip(this.getClass().toString() + "->show: %s", this.getClass());
    }

    /**
     * 关闭页面
     */
    public void close() {
        // Every BaseActivity whose receiver is registered, this one included, finishes on this
        // broadcast; finish() here covers this activity as well.
        Intent intent = new Intent();
        intent.setAction(ACTION_HTOH_FINISH_ACTIVITY);
        sendBroadcast(intent);

        finish();
    }

    @Override
    protected void onDestroy() {
        UtilClear.clear(this);
        ActivityStack.removeActivity(this.getClass());
        super.onDestroy();
        if (broadcastReceiver != null) {
            // Unregistering throws if the receiver is not currently registered; that exception is
            // ignored.
            try {
                unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置右边文字
     */
    protected void setActivityRightText(String text, View.OnClickListener listener) {
        // Does nothing if the layout has no tv_right; a null listener keeps any earlier one.
        TextView textView = (TextView) findViewById(R.id.tv_right);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            if (listener != null) {
                textView.setOnClickListener(listener);
            }
        }
    }

    //==========数据库的操作 start===============
    public boolean isOverdue(String params, String url) {
        // Passes the arguments to BaseDBServer as url, params, the reverse of this method's order.
        return BaseDBServer.getInstance(this).isOverdue(url, params);
    }

    public UrlCache getUrlCache(String url, String json) {
        return BaseDBServer.getInstance(this).queryUrl(url, json);
    }

    public UrlCache getUrlCache(String url) {
        // Same lookup as the two-argument form, with an empty json value.
        return BaseDBServer.getInstance(this).queryUrl(url, "");
    }


    public void loginCheckError() {
        // Clears the running keys in the "shared" preferences, deletes every UserNowServer row,
        // and turns auto_login off with a synchronous commit before clearing the application data.
        SharedPreferences preference = getSharedPreferences("shared", Context.MODE_PRIVATE);
        SharedServer.removeRunningKeys(preference);
        UserNowServer.getInstance(this).deleteAll();
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("auto_login", false);
        editor.commit();

        DoctorApplication.clearData();
        // close() broadcasts the finish action to the open BaseActivities first; LoginActivity can
        // still be started afterwards because this activity is only finishing, not yet destroyed.
        close();

        startActivity(new Intent(this, LoginActivity.class));
    }

    public UserCache getNowUser() {
        return UserServer.getInstance(this).queryNowUser();
    }

    /*APP框架*/

    @Override
    public void startVerifyActivity(Class<?> runableClass) {

    }

    @Override
    public void startVerifyActivity(Class<?> runableClass, Intent intent) {
        // Sets the target class on the caller's own intent and starts it.
        startActivity(intent.setClass(this, runableClass));
    }

    @Override
    public void setAppCycle(AppCycle appCycle) {
    }


    @Override
    public void delayed(long time, final OnDelayedEnd onDelayedEnd) {
        // The Handler uses the calling thread's Looper. After time milliseconds the callback runs
        // only if this activity is still on top of ActivityStack, and anything it throws is
        // dropped; with time = 500 the check happens half a second later.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (ActivityStack.getTopActivity() == BaseActivity.this) {
                        onDelayedEnd.onEnd();
                    }
                } catch (Exception e) {

                }

            }
        }.sendEmptyMessageDelayed(0, time);
    }

    @Override
    public void permission(String[] permission, com.lanlavio.helper.permission.PermissionsResultAction resultAction) {
        com.lanlavio.helper.permission.PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permission, resultAction);
    }

    public void setAlias(String alias) {
        // Does nothing until the agreement flag is set. An empty alias stops JPush and returns;
        // any other alias is posted to mHandler after 8 s (1000 * 8 ms).
        if (DoctorApplication.basePreferences.readIsAgreement()) {
            if (TextUtils.isEmpty(alias)) {
                JPushInterface.stopPush(DoctorApplication.getCtx());
                Log.e("setAlias: ", JPushInterface.isPushStopped(context) + "aa");
                return;
            }
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 8);
        }
    }

    /**
     * Code 0 only logs. Code 6002 posts the same alias again to mHandler after 60 s, and any other
     * code is logged without a retry. The reference to mHandler is resolved when a result arrives,
     * after both fields are initialised.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.e("setAlias", "Set tag and alias success");
                    break;

                case 6002:
                    Log.i("setAlias", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    Log.e("setAlias", "Failed with errorCode = " + code);
            }

        }
    };


    /**
     * Handles alias messages on the thread that created the activity. It checks the agreement flag
     * again, because the message arrives seconds after setAlias, and resumes push if an earlier
     * empty alias stopped it. It then sets the alias with no tags and reports the result to
     * mAliasCallback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.e("setAlias", "Set alias in handler." + msg.obj);
                    if (DoctorApplication.basePreferences.readIsAgreement()) {
                        if (JPushInterface.isPushStopped(context)) {
                            JPushInterface.resumePush(context);
                        }
                        JPushInterface.setAliasAndTags(getApplicationContext(),
                                (String) msg.obj,
                                null,
                                mAliasCallback);
                    }
                    break;
                default:
                    Log.e("setAlias", "Unhandled msg - " + msg.what);
            }
        }
    };


    @Override
    public void addReceiver(AppReceiver appReceiver) {

    }

    @Override
    public void removeReceiver(Class<? extends AppReceiver> appReceiver) {

    }

    @Override
    public void setAppCallBack(AppCallBack appCallBack) {

    }

    @Override
    public AppCallBack getAppCallBack(Class<?> acc) throws Exception {
        return null;
    }

    @Override
    public AppApplication getAppApplication() throws Exception {
        // Throws ClassCastException if the application object is not an AppApplication.
        return (AppApplication) getApplication();
    }


}
