/*
 * A ListView meant to sit inside a scrolling parent, which ignores the height limit it is given
 * and measures itself tall enough to show every row.
 */
package com.talbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 适用于放置在NestScrollView中的ListView
  */
public class ListViewForNest extends ListView {
    public ListViewForNest(Context context) {
        super(context);
    }

    public ListViewForNest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForNest(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec, even an EXACTLY one, is discarded. Integer.MAX_VALUE >> 2 fits
        // the 30-bit size part of a MeasureSpec, because the top two bits hold the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
