/*
 * Row object for the URL cache table: every field is marked with DBFiledAnnotation and exposed
 * through plain getters and setters, with no validation or derived values. A cached request is
 * described by url and params strings and the stored json text, along with timing fields and start
 * and end id bounds.
 */
package com.talbeza.doctor.db.cache;

import com.talbeza.doctor.db.utils.DBFiledAnnotation;

/**
 * URL缓存(T_urlcache),列见{@link UrlCacheData}
 */
public class UrlCache {
    @DBFiledAnnotation
    private int _id;
    @DBFiledAnnotation
    private String url;
    @DBFiledAnnotation
    private String params;
    /**
     * An absolute instant, unlike cacheTime, which is a duration. This class never computes one
     * from the other, so setting cacheTime leaves overdue as it was.
     */
    @DBFiledAnnotation
    private long overdue;//过期时刻(毫秒)
    @DBFiledAnnotation
    private long startTime;
    @DBFiledAnnotation
    private long cacheTime;//缓存时长(毫秒)
    @DBFiledAnnotation
    private long endTime;
    @DBFiledAnnotation
    private int startId;
    @DBFiledAnnotation
    private int endId;
    /**
     * Stored as a plain int; values outside the three listed are accepted here.
     */
    @DBFiledAnnotation
    private int type;//1-全量更新;2-按时间更新;3-按页更新
    @DBFiledAnnotation
    private String json;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public long getOverdue() {
        return overdue;
    }

    public void setOverdue(long overdue) {
        this.overdue = overdue;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStartId() {
        return startId;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public int getEndId() {
        return endId;
    }

    public void setEndId(int endId) {
        this.endId = endId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
