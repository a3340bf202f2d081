/*
 * Wraps one JpushMessage in a public field so it travels as a single message object.
 */
package com.talbeza.doctor.bean;

public class RefreshDoctocMessage {
	public JpushMessage jpushMessage;

	public RefreshDoctocMessage(JpushMessage jpushMessage) {
		super();
		this.jpushMessage = jpushMessage;
	}
	
}
