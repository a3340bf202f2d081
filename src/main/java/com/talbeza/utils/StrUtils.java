/*
 * Small string helpers: blank checks with a default value, and detection of the customised build
 * by package name.
 */
package com.talbeza.utils;

import android.content.Context;

/**
 * 字符串工具
 */
public class StrUtils {

    /** 定制版本(LNYK)的包名标识 */
    private static final String LNYK_PACKAGE_MARK = "lnyk";

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty, so "  " is empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 为空时返回默认值
     */
    public static String defIfNull(String str, String def) {
        return isEmpty(str) ? def : str;
    }

    /**
     * 是否是定制版本(LNYK)的包
     */
    public static boolean isLNYKPackage(Context context) {
        String packageName = context.getPackageName();
        // A case-insensitive substring match, so a package name with "LNYK" anywhere in it also
        // counts.
        return packageName != null && packageName.toLowerCase().contains(LNYK_PACKAGE_MARK);
    }
}
