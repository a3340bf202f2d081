/*
 * Fetches a page of Urine records for an ArchiveBaseActivity and hands them to it as a
 * UrineArchiveDataFactory. The four-argument load runs its superclass version, then forwards to
 * the five-argument load with caching on. That method creates one Loader per instance on first
 * use, builds the URL from the calendar and paging values, shows the activity's loading dialog and
 * starts an async load. Each Loader outcome (network success, cache success or error) dismisses
 * the dialog and installs a new factory, built from an empty list on error, so the activity
 * receives a factory in every case.
 */
package com.talbeza.doctor.archive.urine;

import com.talbeza.doctor.archive.ArchiveBaseActivity;
import com.talbeza.doctor.archive.data.LoadArchiveData;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 加载尿酸检测数据
 *
 */
public class LoadUrineArchiveData extends LoadArchiveData {

    private Loader<Urine> urineLoader;

    public LoadUrineArchiveData(ArchiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public void load(Calendar calendar, int page, int pageSize, int count) {
        super.load(calendar, page, pageSize, count);
        // Defaults to cache-enabled loading; the five-argument path also calls its own superclass
        // counterpart.
        load(calendar, page, pageSize, count, true);
    }

    @Override
    public void load(Calendar calendar, int page, int pageSize, int count, boolean isCache) {
        super.load(calendar, page, pageSize, count, isCache);
        // Built once and reused for later pages, so every callback goes to this instance's
        // activity.
        if (urineLoader == null) {
            urineLoader = new Loader<Urine>(activity) {
                @Override
                public void onSuccess(List<Urine> listData) {
                    super.onSuccess(listData);
                    LoadUrineArchiveData.this.activity.dismissLoading();
                    fillData(listData);
                }

                private void fillData(List<Urine> listData) {
                    UrineArchiveDataFactory archiveDataFactory = new UrineArchiveDataFactory(listData);
                    LoadUrineArchiveData.this.activity.setArchiveDataFactory(archiveDataFactory);
                }

                @Override
                public void onCacheSuccess(List<Urine> listData) {
                    super.onCacheSuccess(listData);
                    LoadUrineArchiveData.this.activity.dismissLoading();
                    fillData(listData);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    LoadUrineArchiveData.this.activity.dismissLoading();
                    LoadUrineArchiveData.this.activity.showToast(error);
                    // An empty list still produces a factory, so on failure the activity is given
                    // one with no records.
                    fillData(new ArrayList<Urine>());
                }
            };
        }
        String url = Url.getUrineDownloadAllUrl(calendar, page, pageSize, count);
        // Cache use follows isCache; login is checked and the response is stored in the cache.
        LoadConfig config = LoadConfig.getInstance().setCache(isCache).setCheckLogin(true).setCacheResult(true);
        // Dismissed in each of the three Loader callbacks above.
        activity.showLoading();
        urineLoader.loadAssessByAsync(url, activity, config);
    }
}
