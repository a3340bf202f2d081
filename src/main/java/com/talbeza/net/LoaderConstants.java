/*
 * Integer codes carried in Message.what: LoadRunnable and loginCheck set them, and LoaderHandler
 * switches on them to pick the listener callback, so each value must stay distinct.
 */
package com.talbeza.net;

public class LoaderConstants {
	/**
	 * 成功
	 */
	public static final int LOADER_SUCCESS = 0;

	/**
	 * 网络错误,解释错误,"联网失败，请检查网络设置！"
	 */
	public static final int LOADER_NET_ERROR = 1;
	
	/**
	 * 服务器异常
	 */
	public static final int LOADER_SERVER_ERROR = 2;

	/**
	 * 缓存成功
	 */
	public static final int LOADER_CACHE_SUCCESS = 3;
	
	/**
	 * 缓存失败
	 */
	public static final int LOADER_CACHE_ERROR = 4;
	
	/**
	 * 本地缓存(解决app的本地状态)
	 */
	public static final int LOADER_CACHE_LOCAL = 5;


	/**
	 * 成功本地缓存(解决app的本地状态)
	 */
	public static final int LOADER_SUCCESS_LOCAL = 6;
	
	/**
	 * 身份验证失败
	 */
	public static final int LOGIN_CHECK_ERROR = 7;
	
	/**
	 * 身份验证成功
	 */
	public static final int LOGIN_CHECK_SUCCESS = 8;
}
