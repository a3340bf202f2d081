package com.lanlavio.helper.permission;

/**
 * 权限
 */
enum Permissions {
	/**
	 * 权限已授予
	 */
	GRANTED,
	/**
	 * 权限已拒绝
	 */
	DENIED,
	/**
	 * 未找到权限（清单中未声明）
	 */
	NOT_FOUND;
}
