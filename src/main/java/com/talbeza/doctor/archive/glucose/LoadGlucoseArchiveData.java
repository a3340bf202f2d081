/*
 * Loads a person's glucose readings for a given calendar asynchronously and hands them to the
 * activity as a GlucoseArchiveDataFactory. A load shows the activity's loading indicator, builds
 * the URL and starts the request. The success, cache and error callbacks each dismiss the
 * indicator and build a factory; the error path first shows a toast and then builds from an empty
 * list. The condition dictionary is read once per loader and reused for every factory it builds.
 */
package com.talbeza.doctor.archive.glucose;

import com.talbeza.doctor.archive.ArchiveBaseActivity;
import com.talbeza.doctor.archive.bean.BloodGlucoseSimpleBean;
import com.talbeza.doctor.archive.data.LoadArchiveData;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.doctor.db.dict.DictServer;
import com.talbeza.doctor.db.dict.Dictionary;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 血糖数据加载器
 */

public class LoadGlucoseArchiveData extends LoadArchiveData {
    private Loader<BloodGlucoseSimpleBean> glucoseLoader; // 血糖加载器
    private List<Dictionary> sevenDictionaries; // 测量模式
    private Calendar calendar;
    private int uid;
    private int fid;
    private int rid;

    public LoadGlucoseArchiveData(ArchiveBaseActivity activity) {
        super(activity);

        // Fetched once at construction and shared by every factory this loader builds.
        this.sevenDictionaries = DictServer.getInstance(activity).queryByTitle("XTJCTJ"); // 血糖测量方式
    }

    @Override
    public void load(Calendar calendar, int relationUid, int familyId, int hospitalId) {
        super.load(calendar, relationUid, familyId, hospitalId);

        this.calendar = calendar;
        this.uid = relationUid;
        this.fid = familyId;
        // The latest request arguments are kept in fields; rid receives hospitalId.
        this.rid = hospitalId;

        // This overload always allows the cache.
        this.loadGlucoseData(calendar, relationUid, familyId, hospitalId, true);
    }

    @Override
    public void load(Calendar calendar, int relationUid, int familyId, int hospitalId, boolean isCache) {
        super.load(calendar, relationUid, familyId, hospitalId, isCache);

        this.calendar = calendar;
        this.uid = relationUid;
        this.fid = familyId;
        this.rid = hospitalId;

        this.loadGlucoseData(calendar, relationUid, familyId, hospitalId, isCache);
    }

    /**
     * 加载血糖档案
     */
    private void loadGlucoseData(Calendar calendar,
                                 int relationUid,
                                 int familyId,
                                 int hospitalId,
                                 boolean isCache) {
        // The Loader is created on first use and then reused, so every later request reports
        // through the same callbacks.
        if (glucoseLoader == null) {
            this.initLoader();
        }

        String url = Url.getArchiveGlucoseUrl(calendar, relationUid, familyId, hospitalId);

        this.activity.showLoading();
        // isCache passes straight through to setCache, while setCacheResult and setCheckLogin are
        // always set to true.
        LoadConfig config = LoadConfig.getInstance().setCache(isCache).setCacheResult(true)
                .setCheckLogin(true);
        this.glucoseLoader.loadAssessByAsync(url, this.activity, config);
    }

    /**
     * 初始化血糖Loader对象
     */
    private void initLoader() {
        this.glucoseLoader = new Loader<BloodGlucoseSimpleBean>(activity) {
            @Override
            public void onSuccess(List<BloodGlucoseSimpleBean> datas) {
                super.onSuccess(datas);

                // Each callback dismisses the indicator that loadGlucoseData showed, before
                // building the factory.
                LoadGlucoseArchiveData.this.activity.dismissLoading();

                this.fillData(datas);
            }

            private void fillData(List<BloodGlucoseSimpleBean> datas) {
                // datas must be non-null, since the factory sorts it in place; that constructor
                // never reads the null second argument.
                GlucoseArchiveDataFactory dataFactory = new GlucoseArchiveDataFactory(datas,
                        null, LoadGlucoseArchiveData.this.sevenDictionaries);
                LoadGlucoseArchiveData.this.activity.setArchiveDataFactory(dataFactory, true);
            }

            @Override
            public void onCacheSuccess(List<BloodGlucoseSimpleBean> datas) {
                super.onCacheSuccess(datas);

                LoadGlucoseArchiveData.this.activity.dismissLoading();

                // Takes the same path as onSuccess.
                this.fillData(datas);
            }

            @Override
            public void onError(String error) {
                super.onError(error);

                LoadGlucoseArchiveData.this.activity.dismissLoading();

                LoadGlucoseArchiveData.this.activity.showToast(error);

                // An empty list still builds a full factory, with no x-axis labels and an empty
                // detail list.
                this.fillData(new ArrayList<BloodGlucoseSimpleBean>());
            }
        };
    }
}
