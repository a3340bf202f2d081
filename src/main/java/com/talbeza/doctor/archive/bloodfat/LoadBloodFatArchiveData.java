/*
 * Fetches records for a time range, uid and fid, and turns whatever arrives into a
 * BloodFatArchiveDataFactory handed to the activity. A Loader created on first use is kept and
 * reused by later calls. Each call shows the loading indicator before starting the asynchronous
 * request, and every callback dismisses it. Cached, fresh and failed results all end in a factory,
 * the failure case with an empty list.
 */
package com.talbeza.doctor.archive.bloodfat;

import com.talbeza.doctor.archive.ArchiveBaseActivity;
import com.talbeza.doctor.archive.data.LoadArchiveData;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoadBloodFatArchiveData extends LoadArchiveData {

    public LoadBloodFatArchiveData(ArchiveBaseActivity activity) {
        super(activity);
    }

    private Loader<BloodFat> bloodFatLoader;

    @Override
    public void load(Calendar startTime, int timeType, int uid, int fid) {
        // The four-argument form passes isCache true, so it always allows cached data.
        super.load(startTime, timeType, uid, fid);
        load(startTime, timeType, uid, fid, true);
    }

    @Override
    public void load(Calendar startTime, int timeType, int uid, int fid,
                     boolean isCache) {
        super.load(startTime, timeType, uid, fid, isCache);
        // The Loader is created once per instance; its callbacks read the outer activity field
        // when they run.
        if (bloodFatLoader == null)
            bloodFatLoader = new Loader<BloodFat>(activity) {

                @Override
                public void onSuccess(List<BloodFat> assesss) {
                    super.onSuccess(assesss);
                    LoadBloodFatArchiveData.this.activity.dismissLoading();
                    fillData(assesss);
                }

                private void fillData(List<BloodFat> assesss) {
                    BloodFatArchiveDataFactory factory = new BloodFatArchiveDataFactory(assesss);
                    LoadBloodFatArchiveData.this.activity.setArchiveDataFactory(factory);
                }

                @Override
                public void onCacheSuccess(List<BloodFat> assesss) {
                    super.onCacheSuccess(assesss);
                    LoadBloodFatArchiveData.this.activity.dismissLoading();
                    fillData(assesss);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    LoadBloodFatArchiveData.this.activity.dismissLoading();
                    LoadBloodFatArchiveData.this.activity.showToast(error);
                    // An empty list still builds a factory, so the activity receives an empty
                    // chart, summary and list after the toast.
                    fillData(new ArrayList<BloodFat>());
                }


            };

        String url = Url.getBloodFatDownloadAllUrl(startTime, timeType, uid, fid);
        // Cache use follows isCache, while login checking and caching of the result are always on.
        LoadConfig loadConfig = LoadConfig.getInstance().setCache(isCache).setCheckLogin(true).setCacheResult(true);
        activity.showLoading();
        bloodFatLoader.loadAssessByAsync(url, activity, loadConfig);
    }

}
