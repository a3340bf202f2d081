/*
 * Default Requestable that stores the raw response for a URL and parameter pair in the URL cache
 * table, so later cached loads can replay it; add and check do nothing.
 */
package com.talbeza.net;

import android.content.Context;

import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.UrlCache;

/**
 * 最简单的请求类
 *
 */
public class SimpleRequest implements Requestable {

	@Override
	public void save(Context ctx, LoadConfig config) {
		String result = config.getJsonResult();
		BaseDBServer server = BaseDBServer.getInstance(ctx);
		UrlCache urlCache = server.queryUrl(config.getSaveUrl(),config.getSaveParams());
		// One row per key: an existing entry is updated in place. Expiry is now plus cacheTime
		// seconds, e.g. cacheTime 60 sets overdue to now+60000.
		if(urlCache == null){
			UrlCache cache = new UrlCache();
			cache.setUrl(config.getSaveUrl());
			cache.setParams(config.getSaveParams());
			cache.setJson(result);
			cache.setOverdue(System.currentTimeMillis() + config.getCacheTime()*1000L);
			cache.setCacheTime(config.getCacheTime() * 1000L);
			server.insert(cache);
		}else{
			urlCache.setJson(result);
			urlCache.setOverdue(System.currentTimeMillis() + config.getCacheTime()*1000L);
			urlCache.setCacheTime(config.getCacheTime() * 1000L);
			server.updatNew(urlCache);
		}
	}
	
	@Override
	public void add(Context ctx, LoadConfig config) {
		
	}

	@Override
	public void check(Context ctx, LoadConfig config) {
		
	}
}
