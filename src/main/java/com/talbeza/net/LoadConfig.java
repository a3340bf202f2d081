/*
 * Carries per-request options for a load: caching flags and lifetime, a saved URL and parameters,
 * a cache type, time and id ranges, paging and a raw JSON result. It holds no logic of its own.
 * Most setters return this so options chain after getInstance, but setPage and setPageSize return
 * void and need separate statements. Defaults come from field initialisers and the constructor:
 * caching off, saving the cache on, logging on, login check and new connection off.
 */
package com.talbeza.net;

/**
 * 与数据库无关
 */
public class LoadConfig {

	private boolean isAdd;
	/**
	 * Selects the cache strategy; the type field starts at ALL.
	 */
	public enum CacheType {
		ALL, TIME, PAGE
	}

	/**
	 * Starts at CacheTime.CACHE_DEFAULT, 600, until setCacheTime replaces it.
	 */
	private long cacheTime = CacheTime.CACHE_DEFAULT;
	private boolean isCache = false;
	private boolean isPrepared = false;
	// 是否优先加载本地的缓存
	private boolean isLocal = false;
	private boolean isCacheResult = false;
	private String saveUrl = null;
	private String saveParams = null;
	private CacheType type = CacheType.ALL;
	private String startTime;
	private String endTime;
	private int startId;
	private int endId;
	private boolean isCheckLogin;

	// 分页
	private int pageSize;
	/**
	 * page and pageSize are never set by the constructor, so both start at Java's default 0.
	 */
	private int page;
	private String jsonResult;
	private boolean isNewHttpConn;
	private boolean isSaveCache;
	private boolean isShowLog;


	/**
	 * Apart from isSaveCache and isShowLog, which become true, these assignments give the same
	 * values the fields would hold by default.
	 */
	public LoadConfig () {
		setAdd(false);
		startTime = null;
		endTime = null;
		startId = 0;
		endId = 0;
		isCheckLogin = false;
		isNewHttpConn = false;
		this.isSaveCache = true;
		setShowLog(true);
	}

	/**
	 * Returns a fresh object with constructor defaults on every call, so no options are shared
	 * between requests.
	 */
	public static LoadConfig getInstance() {
		return new LoadConfig();
	}

	
	public long getCacheTime() {
		return cacheTime;
	}

	public LoadConfig setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
		return this;
	}

	public boolean isCache() {
		return isCache;
	}

	public LoadConfig setCache(boolean isCache) {
		this.isCache = isCache;
		return this;
	}

	public boolean isPrepared() {
		return isPrepared;
	}

	public LoadConfig setPrepared(boolean isPrepared) {
		this.isPrepared = isPrepared;
		return this;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public LoadConfig setLocal(boolean isLocal) {
		this.isLocal = isLocal;
		return this;
	}

	public boolean isCacheResult() {
		return isCacheResult;
	}

	public LoadConfig setCacheResult(boolean isCacheResult) {
		this.isCacheResult = isCacheResult;
		return this;
	}

	public String getSaveUrl() {
		return saveUrl;
	}

	public LoadConfig setSaveUrl(String saveUrl) {
		this.saveUrl = saveUrl;
		return this;
	}

	public String getSaveParams() {
		return saveParams;
	}

	public LoadConfig setSaveParams(String saveParams) {
		this.saveParams = saveParams;
		return this;
	}

	public CacheType getType() {
		return type;
	}

	public LoadConfig setType(CacheType type) {
		this.type = type;
		return this;
	}

	public String getStartTime() {
		return startTime;
	}

	public LoadConfig setStartTime(String startTime) {
		this.startTime = startTime;
		return this;
	}

	public String getEndTime() {
		return endTime;
	}

	public LoadConfig setEndTime(String endTime) {
		this.endTime = endTime;
		return this;
	}

	public int getStartId() {
		return startId;
	}

	public LoadConfig setStartId(int startId) {
		this.startId = startId;
		return this;
	}

	public int getEndId() {
		return endId;
	}

	public LoadConfig setEndId(int endId) {
		this.endId = endId;
		return this;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Returns void, unlike most setters here, so it can't sit inside a chain.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPage() {
		return page;
	}

	/**
	 * Also returns void; set the page after any chained calls.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	public String getJsonResult() {
		return jsonResult;
	}

	/**
	 * Holds a raw JSON string; nothing in this class parses or checks it.
	 */
	public LoadConfig setJsonResult(String jsonResult) {
		this.jsonResult = jsonResult;
		return this;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public LoadConfig setAdd(boolean isAdd) {
		this.isAdd = isAdd;
		return this;
	}

	public boolean isCheckLogin() {
		return isCheckLogin;
	}

	public LoadConfig setCheckLogin(boolean isCheckLogin) {
		this.isCheckLogin = isCheckLogin;
		return this;
	}

	public boolean isNewHttpConn() {
		return isNewHttpConn;
	}

	public LoadConfig setNewHttpConn(boolean isNewHttpConn) {
		this.isNewHttpConn = isNewHttpConn;
		return this;
	}

	public boolean isSaveCache() {
		return isSaveCache;
	}

	public LoadConfig setSaveCache(boolean isSaveCache) {
		this.isSaveCache = isSaveCache;
		return this;
	}

	public boolean isShowLog() {
		return isShowLog;
	}

	public LoadConfig setShowLog(boolean isShowLog) {
		this.isShowLog = isShowLog;
		return this;
	}
}
