/*
 * Holds one entry of the archive index: a title, an icon resource, the page class to open and a
 * Bundle of arguments for that page. The five-argument constructor leaves type at 1 and prefix and
 * suffix null; the eight-argument one delegates to it and then sets those three.
 */
package com.talbeza.doctor.archive;

import android.os.Bundle;

/**
 * 档案首页的一项:标题、图标、打开的页面及传给页面的参数
 */
public class ArchiveIndexItem {
    private String key;
    private String title;
    private int icon;
    private int reportIcon;
    private Class<?> cls;
    /**
     * 2:显示报告数量
     */
    private int type = 1;
    /**
     * 有报告时的提示
     */
    private String prefix;
    /**
     * 无报告时的提示
     */
    private String suffix;
    /**
     * Each item gets its own empty Bundle, and getBundle returns that same instance, so callers
     * add page arguments by writing into the returned object.
     */
    private Bundle bundle = new Bundle();

    public ArchiveIndexItem(String key, String title, int icon, int reportIcon, Class<?> cls) {
        this.key = key;
        this.title = title;
        this.icon = icon;
        this.reportIcon = reportIcon;
        this.cls = cls;
    }

    public ArchiveIndexItem(String key, String title, int icon, int reportIcon, Class<?> cls,
                            int type, String prefix, String suffix) {
        this(key, title, icon, reportIcon, cls);
        this.type = type;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public Class<?> getCls() {
        return cls;
    }

    public int getType() {
        return type;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
