/*
 * Multiplies view sizes by a factor read from AppApplication when the singleton is first built, or
 * 1 if there is no application instance. loadView walks a view tree recursively and scales
 * positive layout width and height, margins, padding and text size. It skips each view already
 * tagged with R.id.lanlavio_scaled. reset drops the singleton so the next getInstance reads the
 * factor again.
 */
package com.lanlavio.helper.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlavio.helper.R;
import com.lanlavio.helper.app.AppApplication;

/**
 * 控件缩放：按 @AppInit(scale) 的系数放大控件的宽高、外边距、内边距和字号；
 * 已缩放的控件做标记，不会重复缩放
 */
public final class ScaleScreenHelperFactory {

	private static ScaleScreenHelperFactory instance;

	private final float scale;

	private ScaleScreenHelperFactory(float scale) {
		this.scale = scale;
	}

	public static synchronized ScaleScreenHelperFactory getInstance() {
		if (instance == null) {
			instance = new ScaleScreenHelperFactory(AppApplication.INSTANCE != null ? AppApplication.INSTANCE.getScale() : 1F);
		}
		return instance;
	}

	/**
	 * 配置变化后重新读取系数
	 */
	public static synchronized void reset() {
		instance = null;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * 缩放整棵控件树
	 *
	 * @return 传入的 viewGroup
	 */
	public ViewGroup loadViewGroup(ViewGroup viewGroup) {
		loadView(viewGroup);
		return viewGroup;
	}

	public View loadView(View view) {
		// A factor of 1 skips the whole walk, tagging included.
		if (view == null || scale == 1F) {
			return view;
		}
		if (view.getTag(R.id.lanlavio_scaled) == null) {
			view.setTag(R.id.lanlavio_scaled, Boolean.TRUE);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp != null) {
				// Only explicit sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative
				// constants and stay unchanged.
				if (lp.width > 0) {
					lp.width = size(lp.width);
				}
				if (lp.height > 0) {
					lp.height = size(lp.height);
				}
				if (lp instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
					mlp.setMargins(size(mlp.leftMargin), size(mlp.topMargin), size(mlp.rightMargin), size(mlp.bottomMargin));
				}
				view.setLayoutParams(lp);
			}
			view.setPadding(size(view.getPaddingLeft()), size(view.getPaddingTop()), size(view.getPaddingRight()), size(view.getPaddingBottom()));
			if (view instanceof TextView) {
				TextView textView = (TextView) view;
				// getTextSize is in pixels, so the new size is set in pixels: 14px at scale 1.5
				// becomes 21px.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
			}
		}
		// Children are visited even when the parent is already tagged, so children added later are
		// scaled once too.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				loadView(group.getChildAt(i));
			}
		}
		return view;
	}

	private int size(int px) {
		// Rounds to the nearest pixel, e.g. 15 at scale 1.5 is 22.5, which becomes 23.
		return Math.round(px * scale);
	}
}
