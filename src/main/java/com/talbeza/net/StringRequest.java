/*
 * Base for responses whose result part is a single string, held as is in results.
 */
package com.talbeza.net;

/**
 * 请求类,result部分是字符串(不继承ObjectRequest,Loader直接返回本对象)
 */
public class StringRequest extends SimpleRequest {

	protected String results;

	public String getResults() {
		return results;
	}

	public void setResults(String results) {
		this.results = results;
	}
}
