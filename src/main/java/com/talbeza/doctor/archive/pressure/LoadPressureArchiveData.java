/*
 * Requests blood pressure archive data for a calendar, type, base and fid, and turns each outcome
 * into a PressureArchiveDataFactory handed to the activity. The four-argument load forwards with
 * isLocal set to true. The five-argument load first calls the base load, then creates the loader
 * if needed, shows the spinner and starts an async request. Network success, cache success and
 * error all close the spinner and call fillData; on error the list is empty.
 */
package com.talbeza.doctor.archive.pressure;

import com.talbeza.doctor.archive.ArchiveBaseActivity;
import com.talbeza.doctor.archive.bean.BloodPressureSimpleBean;
import com.talbeza.doctor.archive.data.LoadArchiveData;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 加载血压档案，控制加载器去加载数据
 */
public class LoadPressureArchiveData extends LoadArchiveData {

    // 血压的加载器，用于是显示
    private Loader<BloodPressureSimpleBean> pressureLoader;

    public LoadPressureArchiveData(ArchiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public void load(Calendar calendar, int type, int base, int fid) {
        // Loading from cache is allowed by default.
        load(calendar, type, base, fid, true);
    }

    @Override
    public void load(Calendar calendar, int type, int base, int fid, boolean isLocal) {

        // The parameters are passed to the base class first.
        super.load(calendar, type, base, fid);
        // The loader is created on the first load and reused afterwards.
        if (pressureLoader == null) {
            initLoader();
        }
        String url = Url.getArchivePressureUrl(calendar, type, base, fid);

        //显示加载框
        activity.showLoading();

        // 获取加载配置
        LoadConfig config = LoadConfig.getInstance()
                .setCache(isLocal)// 设置是否支持缓存
                .setCacheResult(true) // 设置是否缓存加载结果
                .setCheckLogin(true);

        // 加载json数据，并封装处理成pressureBean集合
        pressureLoader.loadAssessByAsync(url, activity, config);
    }

    private void initLoader() {
        pressureLoader = new Loader<BloodPressureSimpleBean>(activity) {
            @Override
            public void onSuccess(List<BloodPressureSimpleBean> list) {
                super.onSuccess(list);
                // 请求成功关闭加载框
                activity.dismissLoading();
                // 填充数据
                fillData(list);
            }

            @Override
            public void onCacheSuccess(List<BloodPressureSimpleBean> list) {
                super.onCacheSuccess(list);
                activity.dismissLoading();
                fillData(list);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                activity.dismissLoading();
                activity.showToast(msg);
                // On error the activity still gets a factory, built over zero records.
                fillData(new ArrayList<BloodPressureSimpleBean>());
            }
        };
    }

    /**
     * 填充加载到的数据
     */
    private void fillData(List<BloodPressureSimpleBean> datas) {
        // A new factory is built for every load result, and the activity is given it.
        PressureArchiveDataFactory dataFactory = new PressureArchiveDataFactory(datas);
        activity.setArchiveDataFactory(dataFactory);
    }
}
