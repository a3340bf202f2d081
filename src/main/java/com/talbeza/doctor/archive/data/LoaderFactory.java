/*
 * Lazily created singleton that maps an archive type key to a new loader bound to the given
 * activity. Each call builds a fresh loader, and unrecognised keys yield null.
 */
package com.talbeza.doctor.archive.data;

import com.talbeza.doctor.archive.ArchiveBaseActivity;
import com.talbeza.doctor.archive.aqg.heart.LoadAqgHeartRateArchiveData;
import com.talbeza.doctor.archive.aqg.pedometer.LoadAqgPedometerArchiveData;
import com.talbeza.doctor.archive.bloodfat.LoadBloodFatArchiveData;
import com.talbeza.doctor.archive.body.LoadBodyArchiveData;
import com.talbeza.doctor.archive.glucose.LoadGlucoseArchiveData;
import com.talbeza.doctor.archive.pressure.LoadPressureArchiveData;
import com.talbeza.doctor.archive.spo2.LoadSP2ArchiveData;
import com.talbeza.doctor.archive.urine.LoadUrineArchiveData;

/**
 * 数据Loader工厂
 */

public class LoaderFactory {
    /**
     * These are the keys accepted by getLoader; matching is exact and case-sensitive via
     * String.equals.
     */
    public static final String BODY_ARCHIVE = "archive_body"; // 身体档案
    public static final String PRESSURE_ARCHIVE = "archive_pressure"; // 血压档案
    public static final String GLUCOSE_ARCHIVE = "archive_glucose"; // 血糖档案
    public static final String SPO2_ARCHIVE = "archive_spo2"; // 血氧档案
    public static final String BLOODFAT_ARCHIVE = "archive_bloodfat"; // 血脂档案
    public static final String URINE_ARCHIVE = "archive_urine"; // 尿常规档案
    public static final String AQG_PEDOMETER_ARCHIVE = "archive_aqg_pedometer"; // AQG计步档案
    public static final String AQG_HEARTRATE_ARCHIVE = "archive_aqg_heartrate"; // AQG心率档案

    /**
     * 获得单例对象
     *
     * @return LoaderFactory对象
     */
    public final static LoaderFactory getInstance() {
        // INSTANCE is created when LoaderFactoryHolder is first initialized, on the first
        // getInstance call. The JVM's class initialization makes that happen once, even across
        // threads.
        return LoaderFactoryHolder.INSTANCE;
    }

    /**
     * 静态内部类单例模式
     */
    private static class LoaderFactoryHolder {
        private final static LoaderFactory INSTANCE = new LoaderFactory();
    }

    /**
     * 工厂构造方法
     */
    private LoaderFactory() {

    }

    /**
     * 获取数据加载器
     *
     * @param activity 依赖的activity
     * @param type     档案类型
     * @return LoadArchiveData，未知类型返回null
     */
    public LoadArchiveData getLoader(ArchiveBaseActivity activity, String type) {
        // type must be non-null, since equals is called on it. The checks run in order and the
        // first match returns; nothing is cached, so two calls give two separate loaders.
        if (type.equals(BODY_ARCHIVE)) {
            return new LoadBodyArchiveData(activity);
        }

        if (type.equals(PRESSURE_ARCHIVE)) {
            return new LoadPressureArchiveData(activity);
        }

        if (type.equals(GLUCOSE_ARCHIVE)) {
            return new LoadGlucoseArchiveData(activity);
        }

        if (type.equals(SPO2_ARCHIVE)) {
            return new LoadSP2ArchiveData(activity);
        }

        if (type.equals(BLOODFAT_ARCHIVE)) {
            return new LoadBloodFatArchiveData(activity);
        }

        if (type.equals(URINE_ARCHIVE)) {
            return new LoadUrineArchiveData(activity);
        }

        if (type.equals(AQG_PEDOMETER_ARCHIVE)) {
            return new LoadAqgPedometerArchiveData(activity);
        }

        if (type.equals(AQG_HEARTRATE_ARCHIVE)) {
            return new LoadAqgHeartRateArchiveData(activity);
        }

        // Any key other than the constants above returns null, so callers must check the result
        // before calling load.
        return null;
    }
}
