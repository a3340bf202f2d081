/*
 * Reports whether external storage is mounted and gives its root as an absolute path, or null when
 * it is unavailable.
 */
package com.talbeza.utils;

import android.os.Environment;

import com.lanlavio.helper.util.UtilSDCard;

import java.io.File;

/**
 * 外部存储(SD卡)
 */
public class SDCardUtils {

    /**
     * SD卡是否已挂载
     */
    public static boolean isMounted() {
        return UtilSDCard.isSDCardEnable();
    }

    /**
     * SD卡根目录,未挂载时为null
     */
    public static String getExternalSdCardPath() {
        // Checked first, so unmounted storage yields null rather than a path.
        if (!isMounted()) {
            return null;
        }
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? null : dir.getAbsolutePath();
    }
}
