/*
 * Requests body archive records for a date range and hands each result to the activity as a new
 * BodyArchiveDataFactory. load shows the loading indicator, builds the URL from the calendar and
 * period counts, and starts an asynchronous load. The Loader's callbacks hide the indicator and
 * call fillData.
 */
package com.talbeza.doctor.archive.body;

import com.talbeza.doctor.archive.ArchiveBaseActivity;
import com.talbeza.doctor.archive.bean.BodyInfoSimpleBean;
import com.talbeza.doctor.archive.data.LoadArchiveData;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoadBodyArchiveData extends LoadArchiveData {

    private Loader<BodyInfoSimpleBean> bodyInfoLoader;

    public LoadBodyArchiveData(ArchiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public void load(Calendar calendar, int previous, int current, int future) {
        // Without an explicit flag, cached data may be read.
        load(calendar, previous, current, future, true);
    }

    @Override
    public void load(Calendar calendar, int previous, int current, int future, boolean readCache) {

        super.load(calendar, previous, current, future);

        // The loader is created once and reused by later loads.
        if (bodyInfoLoader == null) {
            initBodyInfoLoader();
        }

        activity.showLoading();

        String remoteUrl = Url.getArchiveBodyUrl(calendar, previous, current, future);

        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(readCache)
                .setCacheResult(true)
                .setCheckLogin(true);

        bodyInfoLoader.loadAssessByAsync(remoteUrl, activity, loadConfig);
    }

    private void initBodyInfoLoader() {
        bodyInfoLoader = new Loader<BodyInfoSimpleBean>(activity) {
            @Override
            public void onSuccess(List<BodyInfoSimpleBean> list) {
                // A cached result and a network result each build and set a new factory, so if
                // both arrive the later one replaces the earlier.
                super.onSuccess(list);
                activity.dismissLoading();
                fillData(list);
            }

            @Override
            public void onCacheSuccess(List<BodyInfoSimpleBean> list) {
                super.onCacheSuccess(list);
                activity.dismissLoading();
                fillData(list);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                activity.dismissLoading();
                activity.showToast(error);

                // On error an empty list is still passed on, so the activity gets a factory with
                // empty chart and detail data.
                fillData(new ArrayList<BodyInfoSimpleBean>());
            }
        };
    }

    private void fillData(List<BodyInfoSimpleBean> list) {
        BodyArchiveDataFactory adf = new BodyArchiveDataFactory(list);
        activity.setArchiveDataFactory(adf);
    }

}
