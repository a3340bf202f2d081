/*
 * Coordinates runtime permission requests for activities and fragments. A request first runs
 * check, which registers the permissions with the action. It then reports undeclared permissions
 * as NOT_FOUND and granted ones as GRANTED, collects the rest for the system dialog, and keeps an
 * unfinished action in pendingActions. The page must pass its onRequestPermissionsResult data to
 * notifyPermissionsChange, which gives each result to every pending action and drops those that
 * report they are finished. Public methods synchronize on the shared singleton.
 */
package com.lanlavio.helper.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 权限申请：已授予的直接回调，未授予的向系统申请，结果由页面的 onRequestPermissionsResult 转给 notifyPermissionsChange
 */
public final class PermissionsManager {

	/**
	 * Every request uses the same code; results are matched to actions by permission name, not by
	 * request code.
	 */
	private static final int REQUEST_CODE = 1;
	private static PermissionsManager instance;

	/** 等待系统结果的申请 */
	private final List<PermissionsResultAction> pendingActions = new ArrayList<PermissionsResultAction>();

	private PermissionsManager() {
	}

	public static synchronized PermissionsManager getInstance() {
		if (instance == null) {
			instance = new PermissionsManager();
		}
		return instance;
	}

	public synchronized boolean hasPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
		List<String> request = check(activity, permissions, action);
		if (!request.isEmpty()) {
			ActivityCompat.requestPermissions(activity, request.toArray(new String[request.size()]), REQUEST_CODE);
		}
	}

	public synchronized void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions, PermissionsResultAction action) {
		Activity activity = fragment.getActivity();
		// A detached fragment has no activity, so the request is dropped without registering or
		// calling the action.
		if (activity == null) {
			return;
		}
		List<String> request = check(activity, permissions, action);
		if (!request.isEmpty()) {
			fragment.requestPermissions(request.toArray(new String[request.size()]), REQUEST_CODE);
		}
	}

	/**
	 * 逐个回调已有结果的权限，返回还需向系统申请的权限
	 */
	private List<String> check(Activity activity, String[] permissions, PermissionsResultAction action) {
		List<String> request = new ArrayList<String>();
		if (action != null) {
			action.registerPermissions(permissions);
		}
		Set<String> declared = declaredPermissions(activity);
		// Once the action has called back, later permissions are not reported to it, e.g. an
		// undeclared first permission triggers onDenied and later granted ones are skipped.
		boolean done = false;
		for (String perm : permissions) {
			Permissions result = null;
			if (!declared.contains(perm)) {
				result = Permissions.NOT_FOUND;
			} else if (hasPermission(activity, perm)) {
				result = Permissions.GRANTED;
			} else {
				request.add(perm);
			}
			if (result != null && action != null && !done) {
				done = action.onResult(perm, result);
			}
		}
		// An action that is still unfinished waits for system results here, even if some of its
		// permissions were already reported.
		if (action != null && !done) {
			pendingActions.add(action);
		}
		return request;
	}

	private Set<String> declaredPermissions(Context context) {
		Set<String> set = new HashSet<String>();
		// If the package lookup fails the set stays empty, so every permission is then reported as
		// NOT_FOUND.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				set.addAll(Arrays.asList(info.requestedPermissions));
			}
		} catch (Exception e) {
		}
		return set;
	}

	/**
	 * 把系统的申请结果交给等待的申请
	 */
	public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
		// Results pair with permissions by index and stop at the shorter array; any result other
		// than PERMISSION_GRANTED counts as DENIED.
		for (int i = 0; i < permissions.length && i < results.length; i++) {
			Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
			Iterator<PermissionsResultAction> iterator = pendingActions.iterator();
			while (iterator.hasNext()) {
				// An action ignores permissions it did not register and returns true once it has
				// called back, which removes it from the queue.
				if (iterator.next().onResult(permissions[i], result)) {
					iterator.remove();
				}
			}
		}
	}
}
