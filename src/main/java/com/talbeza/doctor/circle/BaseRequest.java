/*
 * Base for circle requests that keeps a Context and hands out parameter JSON objects.
 */
package com.talbeza.doctor.circle;

import android.content.Context;

import org.json.JSONObject;

/**
 * 圈子请求的父类: 持有Context(本地缓存用), 提供请求参数的JSON对象
 */
public class BaseRequest {

	private Context context;

	public BaseRequest(Context context) {
		this.context = context;
	}

	/**
	 * @return 新的请求参数对象
	 */
	public JSONObject getJsonObject() {
		// Each call returns a new empty object, so parameters never carry over between requests.
		return new JSONObject();
	}

	public Context getContext() {
		return context;
	}
}
