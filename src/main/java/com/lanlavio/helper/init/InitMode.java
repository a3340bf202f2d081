/*
 * Three modes, each carrying a lowercase string returned by value(), e.g. SECONDARY gives
 * "secondary".
 */
package com.lanlavio.helper.init;

/**
 * 库的授权模式（SignVerifier 读取）：PRIMARY / SECONDARY 为已授权的模式，NONE 为未授权
 */
public enum InitMode {
	PRIMARY("primary"),
	SECONDARY("secondary"),
	NONE("none");

	private final String value;

	InitMode(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
