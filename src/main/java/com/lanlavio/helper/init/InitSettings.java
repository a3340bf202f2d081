/*
 * currentMode always returns the string of InitMode.NONE, and nothing can change it.
 */
package com.lanlavio.helper.init;

/**
 * 当前授权模式。本构建没有授权：模式固定为 NONE，不能设置
 */
public final class InitSettings {

	private InitSettings() {
	}

	public static String currentMode() {
		return InitMode.NONE.value();
	}
}
