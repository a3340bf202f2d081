/*
 * Tracks the permissions one request still waits for: each reported result removes its name, and
 * the first denial, or an emptied set, fires the one callback.
 */
package com.lanlavio.helper.permission;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 一次权限申请的结果：全部授予时 onGranted，任一被拒时 onDenied（只回调一次）
 */
public abstract class PermissionsResultAction {

	private final Set<String> permissions = new HashSet<String>(1);
	private boolean done;

	public abstract void onGranted();

	public abstract void onDenied(String permission);

	/**
	 * 清单中未声明的权限是否当作已授予，默认否（当作拒绝）
	 */
	public boolean shouldIgnorePermissionNotFound(String permission) {
		return false;
	}

	void registerPermissions(String[] perms) {
		Collections.addAll(permissions, perms);
	}

	/**
	 * @return 这次申请是否已结束（已回调）
	 */
	synchronized final boolean onResult(String permission, Permissions result) {
		if (done) {
			return true;
		}
		// Names that are unregistered or already reported return false, so the manager keeps this
		// action pending.
		if (!permissions.remove(permission)) {
			return false;
		}
		// NOT_FOUND counts as granted only when shouldIgnorePermissionNotFound returns true for
		// that permission.
		if (result == Permissions.DENIED || (result == Permissions.NOT_FOUND && !shouldIgnorePermissionNotFound(permission))) {
			done = true;
			onDenied(permission);
		} else if (permissions.isEmpty()) {
			done = true;
			onGranted();
		}
		return done;
	}
}
