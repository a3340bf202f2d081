/*
 * Callbacks for a load, with single-object and list variants for network and cache results,
 * message-carrying error callbacks, login check callbacks, and two that receive a UrlCache.
 */
package com.talbeza.net;

import com.talbeza.doctor.db.cache.UrlCache;

import java.util.List;

public interface LoadListener<T> {
	public void onSuccess(T t);
	public void onSuccess(List<T> ts);

	public void onError(String msg);

	public void onLoingCheckSuccess(Object object);

	public void onLoingCheckError(String msg);

	public void onCacheSuccess(T t);

	public void onCacheSuccess(List<T> ts);

	public void onCacheError(String msg);

	public void onCacheLocal(UrlCache cache);

	public void onSuccessLocal(UrlCache cache);
	
}
