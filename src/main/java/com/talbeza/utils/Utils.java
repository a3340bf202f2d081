/*
 * Gives the device ID, compares millisecond timestamps by calendar day, checks for a blank or
 * "null" string, and runs the in-app upgrade. The upgrade shows a loading dialog and fetches
 * version info asynchronously with caching off. On success it hands the download URL to
 * UpdataService. Every failure path dismisses the loading dialog and shows a toast.
 */
package com.talbeza.utils;

import android.content.Context;
import android.provider.Settings;

import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.bean.VersionBean;
import com.talbeza.manager.DownloadManager;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.lanlavio.helper.service.UpdataService;

import java.util.Calendar;

/**
 * 常用工具
 */
public class Utils {

    /**
     * 设备唯一标识(ANDROID_ID)
     */
    public static String getOnly(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns an empty string instead of null, so callers can compare or concatenate without a
        // null check.
        return id == null ? "" : id;
    }

    /**
     * 两个毫秒时间是否是同一天
     */
    public static boolean isSameData(String ms1, String ms2) {
        try {
            Calendar c1 = Calendar.getInstance();
            // Both strings must hold epoch milliseconds; Calendar.getInstance uses the default
            // time zone, so the result depends on it.
            c1.setTimeInMillis(Long.parseLong(ms1.trim()));
            Calendar c2 = Calendar.getInstance();
            c2.setTimeInMillis(Long.parseLong(ms2.trim()));
            // The year is compared too, because day-of-year alone would match the same day in
            // different years.
            return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                    && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
        } catch (NumberFormatException e) {
            // Unparseable text and a null argument both give "not the same day" rather than an
            // exception.
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * 字符串为null、空或"null"
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 点击升级:取服务器上最新版本的下载地址,交给下载服务在后台下载并安装
     */
    public static void intit_getClick(final BaseActivity activity) {
        Loader<VersionBean> loader = new Loader<VersionBean>() {
            @Override
            public void onSuccess(VersionBean bean) {
                super.onSuccess(bean);
                activity.dismissLoading();
                // A missing bean, or a URL that is blank or the literal "null", counts as failure.
                if (bean == null || isNull(bean.getUrl())) {
                    activity.showToast("下载最新apk失败");
                    return;
                }
                final String url = bean.getUrl();
                // The service instance is delivered to the callback, and a null instance there is
                // treated as a failed start.
                UpdataService.StartService(new UpdataService.CallBack() {
                    @Override
                    public void onCallBack(UpdataService instance) {
                        if (instance == null) {
                            activity.showToast("下载最新apk失败");
                            return;
                        }
                        // DownloadManager derives the local file name from the URL.
                        instance.updata(url, DownloadManager.getFileName(url));
                        activity.showToast("正在下载最新版本");
                    }
                });
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                activity.dismissLoading();
                activity.showToast("下载最新apk失败");
            }
        };
        activity.showLoading("正在获取下载地址");
        // Cache is neither read nor written, and a new connection is used, so the update URL
        // always comes from the server.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setSaveCache(false).setNewHttpConn(true);
        loader.loadAssessByAsync(HttpOperation.BASE_URL_RES + "/getappupdate?ostype=3", null, config);
    }
}
