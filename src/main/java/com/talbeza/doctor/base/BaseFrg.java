/*
 * Abstract fragment template. Subclasses supply a layout id, and after the view is inflated from
 * it, initView and then fillData run in that order. The fragment keeps a weak reference to the
 * host only when that host is a BaseActivity and clears it on detach, so getBaseActivity returns
 * null while detached or under another host.
 */
package com.talbeza.doctor.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.db.user.cache.UserServer;

import java.lang.ref.WeakReference;

/**
 * 抽离出来的fragment父类
 *
 */

public abstract  class BaseFrg extends BaseFragment {
    /**
     * Null until onAttach runs, so getBaseActivity throws if it is called before the fragment is
     * attached.
     */
    protected WeakReference<BaseActivity> actRef;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity) {
            actRef= new WeakReference<>((BaseActivity) activity);
        }else{
            actRef = new WeakReference<>(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // framework adds the view itself.
        return inflater.inflate(getViewLayoutId(),container,false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before fillData, so views found in initView are ready when the data is
        // filled.
        initView(view);
        fillData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        actRef = new WeakReference<>(null);
    }

    protected BaseActivity getBaseActivity(){
        return actRef.get();
    }

    public UserCache getNowUser() {
        // Returns null while the fragment is not attached to an activity.
        if (getActivity()!=null){
            return UserServer.getInstance(getActivity()).queryNowUser();
        }
        return null;
    }

    /**
     * 初始化布局
     */
    public abstract void initView(View view);

    /**
     * 绑定布局
     */
    public abstract int getViewLayoutId();

    /**
     * 填充数据
     */
    public abstract  void fillData();
}
