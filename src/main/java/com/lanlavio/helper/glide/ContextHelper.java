/*
 * Returns the Context held by a known host type, and null for anything else, including null.
 * Context is tested first, so an Activity returns itself. Fragments yield their activity, which is
 * null while they are detached.
 */
package com.lanlavio.helper.glide;

import android.content.Context;
import android.view.View;

/**
 * 从宿主对象（Context、Activity、Fragment、View、Dialog）取 Context，取不到时为 null
 */
public final class ContextHelper {

	private ContextHelper() {
	}

	public static Context getContext(Object object) {
		if (object instanceof Context) {
			return (Context) object;
		} else if (object instanceof androidx.fragment.app.Fragment) {
			return ((androidx.fragment.app.Fragment) object).getActivity();
		} else if (object instanceof android.app.Fragment) {
			return ((android.app.Fragment) object).getActivity();
		} else if (object instanceof View) {
			return ((View) object).getContext();
		} else if (object instanceof android.app.Dialog) {
			return ((android.app.Dialog) object).getContext();
		}
		return null;
	}
}
