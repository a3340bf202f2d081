package com.lanlavio.helper.http;

/**
 * 请求结果（主线程回调）：T 为应答 JSON 解析成的类型，String 时为应答原文
 */
public abstract class AsyCallBack<T> {

	public abstract void onSuccess(T result);

	public abstract void onFail(String msg);

	/**
	 * 上传进度
	 */
	public void onProgress(long total, long written, int percent) {
	}
}
