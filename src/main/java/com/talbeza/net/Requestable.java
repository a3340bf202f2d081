package com.talbeza.net;

import android.content.Context;

/**
 * 支持泛型请求,使用gson解析json
 * 
 */
public interface Requestable {
    /**
     * 根据配置config存储请求数据,最多存储一条数据
     *
     * @param ctx    上下文
     * @param config 请求配置
     */
    void save(Context ctx, LoadConfig config);

    /**
     * 根据配置config存储请求数据,存储多条数据
     *
     * @param ctx    上下文
     * @param config 请求配置
     */
    void add(Context ctx, LoadConfig config);

	/**
	 * 不采用自有的验证方法,需要自己实现一些验证
	 * @param ctx 上下文
	 * @param config 请求配置
	 */
	void check(Context ctx, LoadConfig config);
}
