/*
 * Checks input strings against fixed regular expressions, and every check returns false for null.
 */
package com.talbeza.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class PatternUtil {

    /** 密码为6-11位字母或数字 */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,11}$");
    /** 手机号:1开头的11位数字 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * One or more ASCII digits, so an empty string fails.
     */
    private static final Pattern NUM = Pattern.compile("^\\d+$");
    /** 只能包含:中文汉字、英文字母、数字、下划线 */
    private static final Pattern LEGAL = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");

    /**
     * For example "abc123" passes, while "abc12" (five characters) or "abc_123" fails.
     */
    public static boolean isPasswordValue(String str) {
        return matches(PASSWORD, str);
    }

    public static boolean patternPhoneNumber(String str) {
        return matches(PHONE, str);
    }

    public static boolean isNum(String str) {
        return matches(NUM, str);
    }

    public static boolean isLegal(String str) {
        return matches(LEGAL, str);
    }

    /**
     * Null short-circuits to false before any matcher is built, so callers may pass null.
     */
    private static boolean matches(Pattern pattern, String str) {
        return str != null && pattern.matcher(str).matches();
    }
}
