/*
 * Base fragment that inflates the layout from layoutId(), binds views with ButterKnife, applies
 * screen scaling, and routes permission requests and results through PermissionsManager. Broadcast
 * receivers registered through addReceiver are tracked in receiversByClass, and callbacks are
 * stored on the AppApplication under this fragment's class. Both are removed in onDetach. The
 * binding made in onCreateView is released in onDestroy. Most failures are swallowed, so a missing
 * activity or application simply skips the step.
 */
package com.lanlavio.helper.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlavio.helper.activity.ActivityStack;
import com.lanlavio.helper.app.AppApplication;
import com.lanlavio.helper.app.AppCallBack;
import com.lanlavio.helper.app.AppCycle;
import com.lanlavio.helper.app.AppInterface;
import com.lanlavio.helper.http.Http;
import com.lanlavio.helper.permission.PermissionsManager;
import com.lanlavio.helper.permission.PermissionsResultAction;
import com.lanlavio.helper.receiver.AppReceiver;
import com.lanlavio.helper.scale.ScaleScreenHelperFactory;
import com.lanlavio.helper.sign.Keep;
import com.lanlavio.helper.sign.KeepMembers;
import com.lanlavio.helper.util.UtilClear;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础Fragment  加入自适应 权限
 */
@KeepMembers
@Keep
public abstract class AppV4Fragment extends Fragment implements AppInterface {

    Unbinder unbinder;

    /**
     * Holds one receiver per receiver class; adding a second receiver of the same class replaces
     * the entry.
     */
    protected Map<Class<? extends AppReceiver>, BroadcastReceiver> receiversByClass = new HashMap<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(layoutId(), container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Scaling runs here because getView() is only non-null after onCreateView; any failure
        // leaves the layout unscaled.
        try {
            //自适应
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getView());
        } catch (Exception e) {
        }

    }

    protected abstract int layoutId();

    @Override
    public AppApplication getAppApplication() throws Exception {
        // Throws if the fragment is detached or the application is not an AppApplication; most
        // callers here catch that.
        return (AppApplication) getActivity().getApplication();
    }

    @Override
    public void onResume() {
        super.onResume();
        Http.getInstance().logSkip(getClass().toString() + "->show: %s", getClass()); //跳转 显示日志
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The manager is notified before super so its pending actions see the grant results.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void permission(String[] permissions, PermissionsResultAction permissionsResultAction) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, permissionsResultAction);
    }

    @Override
    public void onDetach() {
        // Uses the same class key that setAppCallBack stored under; an exception here skips any
        // receivers not yet unregistered.
        try {
            //移除通知的回调
            getAppApplication().removeAppCallBack(this.getClass());
            for (BroadcastReceiver receiver : receiversByClass.values()) {
                getActivity().unregisterReceiver(receiver);
            }
            receiversByClass.clear();
        } catch (Exception ex) {
        }
        // Runs even when the cleanup above failed.
        UtilClear.clear(this);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void addReceiver(AppReceiver receiver) {
        try {

            // Each receiver listens for exactly one action, the one returned by its
            // createAction().
            removeReceiver(receiver.getClass());
            getActivity().registerReceiver(receiver, new IntentFilter(receiver.createAction()));
            receiversByClass.put(receiver.getClass(), receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void removeReceiver(Class<? extends AppReceiver> cls) {
        try {
            getActivity().unregisterReceiver(receiversByClass.get(cls));
            // The map entry is dropped only if unregistering succeeded.
            receiversByClass.remove(cls);
        } catch (Exception e) {
        }
    }

    @Override
    public void setAppCycle(AppCycle appCallBack) {
    }

    @Override
    public void setAppCallBack(AppCallBack appCallBack) {
        try {
            // Keyed by this fragment's class, so a later call replaces the earlier callback.
            getAppApplication().addAppCallBack(getClass(), appCallBack);
        } catch (Exception e) {
        }
    }

    @Override
    public AppCallBack getAppCallBack(Class<?> cls) throws Exception {
        // Returns null instead of throwing when the application lookup fails.
        AppCallBack data = null;
        try {
            data = getAppApplication().getAppCallBack(cls);
        } catch (Exception ex) {
        }
        return data;
    }


    @Override
    public void delayed(long time, final AppInterface.OnDelayedEnd onDelayedEnd) {
        // The Handler is bound to the calling thread's looper; with time=500 the check runs about
        // 500 ms later.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // onEnd is dropped if this fragment's activity is no longer on top of
                    // ActivityStack.
                    if (ActivityStack.getTopActivity() == getActivity()) {
                        onDelayedEnd.onEnd();
                    }
                } catch (Exception ex) {
                }
            }
        }.sendEmptyMessageDelayed(0, time);
    }

    /**
     * 启动页面   带的intent
     */
    @Override
    public void startVerifyActivity(Class<?> cls, Intent intent) {
        // setClass overwrites any component already set on the given intent and changes that same
        // intent object.
        startActivity(intent.setClass(getActivity(), cls));
    }

    /**
     * 启动页面
     */
    @Override
    public void startVerifyActivity(Class<?> cls) {
        startVerifyActivity(cls, new Intent());
    }
}
