/*
 * Response wrapper whose Gson-filled results, not the wrapper itself, Loader's parseJsonData hands
 * to the listener.
 */
package com.talbeza.net;

/**
 * 请求类,解释字符串result部分的json返回值
 * 
 * @param <T>
 */
public class ObjectRequest<T> extends SimpleRequest {
	
	/**
	 * 保存请求结果,根据后台需求定义类型
	 */
	protected T results;

	public T getResults() {
		return results;
	}

	public void setResults(T results) {
		this.results = results;
	}
}
