/*
 * Base for responses whose result part is an array, with elements parsed into a list of T.
 */
package com.talbeza.net;

import java.util.List;

/**
 * 请求类,解释数组result部分的json返回值
 *
 * @param <T>
 */
public class ArrayRequest<T> extends SimpleRequest {

	/**
	 * 保存请求结果,数组形式
	 */
	protected List<T> results;

	public List<T> getResults() {
		return results;
	}

	public void setResults(List<T> results) {
		this.results = results;
	}
}
