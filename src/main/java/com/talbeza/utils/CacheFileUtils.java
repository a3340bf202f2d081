/*
 * Resolves a per-type subfolder, such as the image, temp or log folder, for the app's files.
 * getFileDir tries the app's external files directory when SDCardUtils reports storage mounted.
 * Otherwise it falls back to getOtherExDir, which builds the folder under the external SD card
 * path plus the package name. A null result means no location existed or could be created.
 */
package com.talbeza.utils;

import android.content.Context;

import java.io.File;

public class CacheFileUtils {

    /**
     * 临时图片装在文件夹
     */
    public static final String CACHE_IMG = "img";
    /**
     * 临时文件下载文件夹
     */
    public static final String CACHE_TEMP = "temp";
    /**
     * 日志文件夹
     */
    public static final String TYPE_LOG = "log";

    /**
     * 获取存储设备目录
     */
    public static File getFileDir(Context ctx, String fileType) {
        if (SDCardUtils.isMounted()) {
            File diskFile = ctx.getExternalFilesDir(null);
            File diskDir = new File(diskFile, fileType);
            // mkdir creates only the last level, so this relies on the external files directory
            // already existing; if it fails, the SD-card location is tried.
            if (diskDir.exists() || diskDir.mkdir()) {
                return  diskDir;
            } else {
                return getOtherExDir(ctx, fileType);
            }
        } else {
            return getOtherExDir(ctx, fileType);
        }
    }

    public static File getOtherExDir(Context ctx, String fileType) {
        String path = SDCardUtils.getExternalSdCardPath();
        if (path != null) {
            File dir = new File(path, ctx.getPackageName());
            File fileTypeDir = new File(dir, fileType);
            if (fileTypeDir.exists() || fileTypeDir.mkdirs()) {
                return fileTypeDir;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

}
