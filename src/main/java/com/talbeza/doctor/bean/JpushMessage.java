/*
 * Immutable message built from a push notification's extra fields: all six values are set once in
 * the constructor and only read back through getters. It is Serializable so it can be passed
 * wherever a Serializable is required.
 */
package com.talbeza.doctor.bean;

import java.io.Serializable;

/**
 * 极光推送带来的消息(附加字段的json),字段同{@link com.talbeza.doctor.db.msg.Msg}
 */
public class JpushMessage implements Serializable {
	/**
	 * Kept fixed so serialized copies stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int type;//见MsgData.TYPE_*
	private String title;
	private String content;
	private int fromUID;
	private int toUID;

	public JpushMessage(int id, int type, String title, String content, int fromUID, int toUID) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.content = content;
		this.fromUID = fromUID;
		this.toUID = toUID;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getFromUID() {
		return fromUID;
	}

	public int getToUID() {
		return toUID;
	}
}
