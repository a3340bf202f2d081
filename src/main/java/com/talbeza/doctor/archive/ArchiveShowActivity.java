/*
 * Shows a patient's health archive for the relationship id passed as "pid". It loads the doctor's
 * relationship list through a Loader and looks up that id in the stored result. Once the system
 * date is known, fetching it first if needed, it fills the header and archive index containers.
 * Load errors and an unknown patient end in a toast.
 */
package com.talbeza.doctor.archive;

import android.os.Bundle;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseTimeActivity;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.dpr.Dpr;
import com.talbeza.doctor.db.dpr.DprOrg;
import com.talbeza.doctor.db.dpr.DprServer;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;

/**
 * 患者档案页:患者信息 + 各项档案入口(含本月检测次数)
 * 参数 int "pid":医患关系id
 */
public class ArchiveShowActivity extends BaseTimeActivity {

    private int pid;
    private Dpr dpr;
    private Loader<DprOrg> dprLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_show);
        registerBackBtn();
        setActivityTitle("健康档案");
        pid = getIntent().getIntExtra("pid", -1);
        loadDpr();
    }

    /**
     * 从医患关系缓存中取患者(缓存过期时重新加载医患关系列表)
     */
    private void loadDpr() {
        dprLoader = new Loader<DprOrg>(this) {
            @Override
            public void onCacheLocal(UrlCache cacheResult) {
                super.onCacheLocal(cacheResult);
                showDpr(cacheResult);
            }

            @Override
            public void onSuccessLocal(UrlCache localResult) {
                super.onSuccessLocal(localResult);
                showDpr(localResult);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoading();
                showToast(msg);
            }
        };
        // Caching and local storage are on with a cache time of 10 * 60; onCacheLocal and
        // onSuccessLocal both route their result into showDpr.
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(true)
                .setCheckLogin(true)
                .setLocal(true)
                .setNewHttpConn(true)
                .setCacheTime(10 * 60);
        showLoading();
        dprLoader.loadAssessByAsync(Url.getDprsUrl(getNowUser().getId()), this, loadConfig);
    }

    private void showDpr(UrlCache urlCache) {
        dismissLoading();
        if (urlCache != null) {
            // The lookup needs both the relationship id and the cache entry's id; with a null
            // urlCache, dpr keeps what an earlier call found.
            dpr = DprServer.getInstance(this).query(pid, urlCache.get_id(), true);
        }
        if (dpr == null || dpr.getPatient() == null) {
            showToast("未找到该患者");
            return;
        }
        // 档案按系统当前月份统计
        if (DoctorApplication.getCurSysDate() == null) {
            // If fetching the date fails, only a toast appears and no fragments are added.
            loadCurSysTime(false, new OnTimeListener() {
                @Override
                public void onTimeSuccess() {
                    showArchive();
                }

                @Override
                public void onTimeError(String msg) {
                    showToast(msg);
                }
            });
        } else {
            showArchive();
        }
    }

    private void showArchive() {
        // 医生查看的是患者本人的档案
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_head, new UserHeadFrg(dpr))
                .replace(R.id.fl_content, new ArchiveIndexFragment(dpr.getPatient()))
                .commitAllowingStateLoss();
    }
}
