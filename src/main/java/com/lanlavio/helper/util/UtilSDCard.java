/*
 * Reports whether external storage is mounted read-write; a read-only mount reports false.
 */
package com.lanlavio.helper.util;

import android.os.Environment;

/**
 * SD 卡
 */
public final class UtilSDCard {

	private UtilSDCard() {
	}

	/** SD 卡是否可用（已挂载） */
	public static boolean isSDCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
