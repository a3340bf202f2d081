/*
 * Uses reflection to null out InputMethodManager fields that still point at a view of a finished
 * page. For an activity, a held view is cleared when its context is that activity. For a fragment,
 * only views inside the fragment's root view are cleared. A reflection failure skips that field
 * and the rest are still tried.
 */
package com.lanlavio.helper.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

/**
 * 页面销毁时释放输入法管理器仍持有的该页面控件（避免页面泄漏）
 */
public final class UtilClear {

	private static final String[] IMM_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

	private UtilClear() {
	}

	public static void clear(Activity activity) {
		release(activity, null);
	}

	public static void clear(Fragment fragment) {
		// Without an attached activity or a created view there is nothing to match, so nothing is
		// cleared.
		if (fragment.getActivity() != null && fragment.getView() != null) {
			release(fragment.getActivity(), fragment.getView());
		}
	}

	/**
	 * @param root 为空时释放属于该页面的控件，否则只释放 root 之下的控件
	 */
	private static void release(Context context, View root) {
		InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		for (String name : IMM_FIELDS) {
			try {
				Field field = InputMethodManager.class.getDeclaredField(name);
				field.setAccessible(true);
				Object value = field.get(imm);
				if (value instanceof View && belongs((View) value, context, root)) {
					field.set(imm, null);
				}
			} catch (Throwable ignored) {
			}
		}
	}

	private static boolean belongs(View view, Context context, View root) {
		if (root == null) {
			return view.getContext() == context;
		}
		// Walks up the parent chain until a parent that is not a View, such as the view root, ends
		// the search.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v == root) {
				return true;
			}
		}
		return false;
	}
}
