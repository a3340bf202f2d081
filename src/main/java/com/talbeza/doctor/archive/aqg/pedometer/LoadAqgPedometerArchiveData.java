/*
 * Fetches one month of pedometer archive data for a user and hands the result to the hosting
 * archive activity. Both load overloads record their arguments, call the base class and start an
 * async request; only the five-argument form lets the caller choose the cache flag. A single
 * Loader is created lazily and reused. Each of its callbacks dismisses the loading indicator and
 * installs a fresh PedometerArchiveDataFactory on the activity, with errors also showing the
 * message as a toast.
 */
package com.talbeza.doctor.archive.aqg.pedometer;

import com.talbeza.doctor.archive.ArchiveBaseActivity;
import com.talbeza.doctor.archive.data.ArchiveDataFactory;
import com.talbeza.doctor.archive.data.LoadArchiveData;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;

import java.util.Calendar;

public class LoadAqgPedometerArchiveData extends LoadArchiveData {
    private Calendar calendar;
    private int uid;
    private int fid;
    private int rid;

    private Loader<AqgPedometerInfo> pedometerLoader;

    public LoadAqgPedometerArchiveData(ArchiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public void load(Calendar calendar, int ainfantid, int fid, int rid) {
        super.load(calendar, ainfantid, fid, rid);
        this.calendar = calendar;
        this.uid = ainfantid;
        this.fid = fid;
        this.rid = rid;
        // The four-argument form always reads from cache by passing true.
        loadPedometerData(calendar,ainfantid,fid,rid,true);
    }

    @Override
    public void load(Calendar calendar, int ainfantid, int fid, int rid, boolean hasRecord) {
        super.load(calendar, ainfantid, fid, rid, hasRecord);
        this.calendar = calendar;
        this.uid = ainfantid;
        this.fid = fid;
        this.rid = rid;
        loadPedometerData(calendar,ainfantid,fid,rid,hasRecord);
    }


    /**
     * 加载健走计步档案
     * @param calendar 查询月份
     * @param uid 用户id
     * @param fid
     * @param rid
     * @param hasRecord 传给 LoadConfig.setCache
     */
    private void loadPedometerData(Calendar calendar, int uid, int fid, int rid, boolean hasRecord) {
        // Lazy creation means later calls reuse the same loader and callbacks.
        if (pedometerLoader == null) {
            initLoader();
        }
        // Only the calendar and uid go into the URL.
        String url = Url.getAqgPedomaterByMonthUrl(calendar, uid);
        // Every callback path below calls dismissLoading, which balances this call.
        activity.showLoading();
        // Cache reading follows hasRecord; caching the result and checking login are always on.
        LoadConfig config = LoadConfig.getInstance().setCache(hasRecord).setCacheResult(true).setCheckLogin(true);
        pedometerLoader.loadAssessByAsync(url, activity, config);}

    private void initLoader() {
        pedometerLoader = new Loader<AqgPedometerInfo>(activity) {
            @Override
            public void onSuccess(AqgPedometerInfo vascularInfos) {
                super.onSuccess(vascularInfos);
                LoadAqgPedometerArchiveData.this.activity.dismissLoading();
                // Each result replaces the activity's factory, so whichever callback runs last
                // decides what is shown.
                fillData(vascularInfos);
            }

            /**
             * 加载ArchiveDataFactory 数据源
             * @param vascularInfos
             */
            private void fillData(AqgPedometerInfo vascularInfos) {
                ArchiveDataFactory factory = new PedometerArchiveDataFactory(vascularInfos);
                LoadAqgPedometerArchiveData.this.activity.setArchiveDataFactory(factory);
            }

            @Override
            public void onCacheSuccess(AqgPedometerInfo vascularInfos) {
                super.onCacheSuccess(vascularInfos);
                LoadAqgPedometerArchiveData.this.activity.dismissLoading();
                // Cached data goes through the same path as network data.
                fillData(vascularInfos);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                LoadAqgPedometerArchiveData.this.activity.dismissLoading();
                LoadAqgPedometerArchiveData.this.activity.showToast(msg);
                // A null info object makes the factory show an empty chart and dash placeholders
                // rather than stale data.
                fillData(null);
            }
        };
    }

}
