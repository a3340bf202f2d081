/*
 * Fetches the blood-oxygen records for a calendar, state, measurement way and order from a server
 * URL, then hands them to the activity as an archive data factory. Each load overload runs the
 * superclass load first. The four-argument one then delegates to the five-argument one with
 * caching on. A single anonymous loader is created lazily and reused. Its success, cache-success
 * and error callbacks each hide the loading indicator and then build a new factory from the
 * records they receive.
 */
package com.talbeza.doctor.archive.spo2;

import com.talbeza.doctor.archive.ArchiveBaseActivity;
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
 * 加载血氧档案信息
 *
 */
public class LoadSP2ArchiveData extends LoadArchiveData {
    private Loader<SPO2> spo2Loader;
    private List<Dictionary> dictionaries;

    public LoadSP2ArchiveData(ArchiveBaseActivity activity) {
        super(activity);
        // The dictionary entries are queried once per instance, here, and passed to every factory
        // the loader builds.
        dictionaries = DictServer.getInstance(activity).queryByTitle("XTJCTJ");
    }

    @Override
    public void load(Calendar calendar, int state, int mesureWay, int order) {
        super.load(calendar, state, mesureWay, order);
        // Delegates with auto2Load set to true, which becomes setCache(true) in the load config
        // below.
        load(calendar, state, mesureWay, order, true);
    }

    @Override
    public void load(Calendar calendar, int state, int mesureWay, int order, boolean auto2Load) {
        super.load(calendar, state, mesureWay, order, auto2Load);
        // The loader is built on the first load only and reused afterwards, so its callbacks
        // always use this instance's activity and dictionaries.
        if (spo2Loader == null) {
            spo2Loader = new Loader<SPO2>(activity) {
                @Override
                public void onSuccess(List<SPO2> spo2s) {
                    super.onSuccess(spo2s);
                    LoadSP2ArchiveData.this.activity.dismissLoading();
                    fillData(spo2s);
                }

                private void fillData(List<SPO2> spo2s) {
                    SPO2ArchiveDataFactory dataFactory = new SPO2ArchiveDataFactory(spo2s, dictionaries);
                    LoadSP2ArchiveData.this.activity.setArchiveDataFactory(dataFactory);
                }

                @Override
                public void onCacheSuccess(List<SPO2> spo2s) {
                    super.onCacheSuccess(spo2s);
                    LoadSP2ArchiveData.this.activity.dismissLoading();
                    fillData(spo2s);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    LoadSP2ArchiveData.this.activity.dismissLoading();
                    LoadSP2ArchiveData.this.activity.showToast(error);
                    // On error an empty list still builds a factory, so the activity is given a
                    // factory to display even when nothing was loaded.
                    fillData(new ArrayList<SPO2>());
                }
            };
        }
        String url = Url.getSPO2DownloadAllUrl(calendar, state, mesureWay, order);
        // Only setCache depends on auto2Load; the login check and result caching are switched on
        // for every request.
        LoadConfig config = LoadConfig.getInstance().setCache(auto2Load).setCheckLogin(true).setCacheResult(true);
        // Loading is shown before the asynchronous request starts, and each loader callback
        // dismisses it.
        activity.showLoading();
        spo2Loader.loadAssessByAsync(url, activity, config);
    }
}
