/*
 * An AdapterView that lays every adapter item side by side in one row. It scrolls by shifting
 * child positions directly rather than by View scrolling. A new adapter, a data change or a size
 * change rebuilds all children in onLayout and recomputes maxScrollX. A GestureDetector fed from
 * dispatchTouchEvent turns horizontal drags into scrollTo calls and taps into performItemClick.
 */
package com.talbeza.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表:按适配器依次横向摆放子项,可左右拖动,点击子项回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * How far content is shifted left in pixels, kept within 0 to maxScrollX by scrollTo.
     */
    private int scrollX = 0;
    /**
     * Content width minus view width, floored at 0. It is set only in onLayout, so any scroll
     * before the first layout is clamped to 0.
     */
    private int maxScrollX = 0;
    /**
     * Forces a full rebuild on the next layout, even when the child count has not changed.
     */
    private boolean dataChanged = false;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Marks the children stale; requestLayout makes onLayout rebuild them from the
            // adapter.
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The detector reports later scroll and tap events only if the down event is
                // accepted.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A mostly horizontal drag stops the parent from intercepting, so an enclosing
                // vertical list or pager does not take the gesture.
                if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left. A 10 px leftward drag from
                // scrollX 0 gives scrollX 10 and moves the children 10 px left.
                scrollTo(scrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // The child index equals the adapter position because onLayout adds one
                        // child per item, in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter's changes from triggering layouts here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the left edge.
        scrollX = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // The child's current left plus the present offset gives its unshifted place, so
            // scrolling there lines the child up with the left padding, within the clamp.
            scrollTo(getChildAt(position).getLeft() + scrollX - getPaddingLeft());
        }
    }

    private void scrollTo(int x) {
        // Clamps, then moves every child by the difference; going from 30 to 50 gives dx -20,
        // which shifts children 20 px left.
        int newX = Math.max(0, Math.min(x, maxScrollX));
        if (newX != scrollX) {
            int dx = scrollX - newX;
            scrollX = newX;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(dx);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the height is not exact, the first item's measured height sets the height of the
        // whole row, and onLayout caps later items at that height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            // 高度自适应:取第一项的高度
            View child = adapter.getView(0, null, this);
            // The returned view is only measured and is never added as a child.
            child.setLayoutParams(childParams(child));
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec(heightMeasureSpec));
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        // The child-count check also triggers the first build, when no children exist yet.
        if (dataChanged || changed || getChildCount() != adapter.getCount()) {
            dataChanged = false;
            // Old children go back to getView as convertViews at the same positions, so the
            // adapter can reuse them.
            View[] old = new View[getChildCount()];
            for (int i = 0; i < old.length; i++) {
                old[i] = getChildAt(i);
            }
            removeAllViewsInLayout();
            int height = bottom - top - getPaddingTop() - getPaddingBottom();
            int x = getPaddingLeft();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, i < old.length ? old[i] : null, this);
                LayoutParams params = childParams(child);
                addViewInLayout(child, -1, params, true);
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.AT_MOST));
                child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
                x += child.getMeasuredWidth();
            }
            // Three 100 px items with 10 px padding on each side in a 200 px view give a content
            // width of 320 and a maxScrollX of 120.
            int contentWidth = x + getPaddingRight();
            maxScrollX = Math.max(0, contentWidth - (right - left));
            int keep = Math.min(scrollX, maxScrollX);
            // New children sit at their unshifted places, so the offset is reset and scrolled back
            // to its old value, clamped to the new maximum.
            scrollX = 0;
            scrollTo(keep);
        }
    }

    private LayoutParams childParams(View child) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // A view without params gets its natural width and the full height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        return params;
    }

    private int childHeightSpec(int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified parent height stays unspecified; otherwise its size becomes an upper
        // bound for the child.
        return MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 所有触摸事件都交给手势识别:拖动时滚动,单击时回调子项点击
        boolean handled = super.dispatchTouchEvent(ev);
        // Super runs first so children still get the event. The detector then sees every event,
        // even ones a child consumed.
        return gestureDetector.onTouchEvent(ev) || handled;
    }
}
