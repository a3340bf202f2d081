/*
 * Dialog whose setContentView(int) runs the scale helper over the whole decor view after
 * inflating. Scaling errors are swallowed, so the dialog still shows unscaled; only the
 * layout-resource overload is scaled.
 */
package com.lanlavio.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.lanlavio.helper.scale.ScaleScreenHelperFactory;

/**
 * 底层对话框：布局像 AppActivity 一样按系数缩放
 */
public class AppDialog extends Dialog {

	public AppDialog(Context context) {
		super(context);
	}

	public AppDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		try {
			ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
		} catch (Exception e) {
		}
	}
}
