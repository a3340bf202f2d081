package com.talbeza.net;

/**
 * 通用参数
 * **/

public class EmptyRequest extends ObjectRequest<EmptyRequest> {
	

}
