/*
 * Holds the status and message fields of a logout response.
 */
package com.talbeza.doctor.msg;

import com.talbeza.net.ObjectRequest;

/**
 * 登出消息类
 * 
 */
public class LogooutBean extends ObjectRequest<LogooutBean> {

	public String status;
	public String message;
	
}
