/*
 * A ViewPager that pages vertically. Touch coordinates are scaled across axes before the base
 * class sees them, and a page transformer cancels the horizontal slide and applies it vertically
 * instead.
 */
package com.talbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 竖向翻页的ViewPager:页面上下排列,上下滑动翻页(把触摸事件的x、y互换交给ViewPager处理)
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // 抵消横向位移,改为竖向位移
                page.setTranslationX(page.getWidth() * -position);
                // For the next page, at position 1, -width cancels its horizontal offset and
                // +height places it below the current page.
                page.setTranslationY(position * page.getHeight());
            }
        });
        // Edge glow would still be drawn horizontally, so it is disabled.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 交换触摸事件的x、y坐标
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // Scaling keeps a touch's relative place in the view: in a 200x400 view, (20, 300)
            // becomes (150, 40).
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The same event object goes on to children, and a second swap gives back the original
        // coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
