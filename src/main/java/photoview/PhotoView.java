/*
 * Zooms and pans by scaling and translating the view itself rather than the drawable, so the scale
 * field and the view's translation are the only state. Every touch event goes first to both
 * gesture detectors. onTouchEvent then pans one-finger moves while zoomed, using the
 * raw-coordinate change since the previous event, and tells the parent whether it may intercept.
 * zoomTo clamps the scale and then calls panBy with zero, so each scale change also re-clamps the
 * translation.
 */
package photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片控件: 双指缩放(1~3倍), 双击在原图与2倍间切换, 放大后单指拖动。
 * 未放大且允许时, 父控件(如ViewPager)可拦截滑动。
 */
public class PhotoView extends ImageView {

	/**
	 * Upper bound applied in zoomTo; the lower bound there is 1.
	 */
	private static final float MAX_SCALE = 3f;

	private float scale = 1f;
	private float lastX, lastY;
	private boolean allowParentInterceptOnEdge = true;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector tapDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The detector's factor is relative to the previous scale event, so it compounds
				// on the current scale; e.g. 2.5 × 1.5 = 3.75, which zoomTo clamps to 3.
				zoomTo(scale * detector.getScaleFactor());
				return true;
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any scale above 1, even 1.1, goes back to 1; only an unzoomed view jumps to 2.
				zoomTo(scale > 1f ? 1f : 2f);
				return true;
			}
		});
	}

	/**
	 * @param allow 未放大时是否允许父控件拦截触摸事件
	 */
	public void setAllowParentInterceptOnEdge(boolean allow) {
		allowParentInterceptOnEdge = allow;
	}

	private void zoomTo(float newScale) {
		scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
		setScaleX(scale);
		setScaleY(scale);
		// A zero pan re-clamps the current translation to the new bounds; zooming back to 1 makes
		// both bounds 0, which recentres the view.
		panBy(0f, 0f);
	}

	/** 平移(屏幕坐标), 不超出放大后的边界 */
	private void panBy(float dx, float dy) {
		// With the default centre pivot the view grows by size × (scale − 1), half on each side;
		// e.g. width 400 at scale 2 allows translation within ±200.
		float maxX = getWidth() * (scale - 1f) / 2f;
		float maxY = getHeight() * (scale - 1f) / 2f;
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		// Pans only with one finger and not during a pinch, so a pinch's moves change only the
		// scale.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
				&& scale > 1f && !scaleDetector.isInProgress()) {
			panBy(event.getRawX() - lastX, event.getRawY() - lastY);
		}
		// Stored on every event, DOWN included, so the first MOVE is measured from the touch-down
		// point; raw screen coordinates are not shifted by this view's own translation.
		lastX = event.getRawX();
		lastY = event.getRawY();
		if (getParent() != null) {
			// Sent again on every event: while zoomed, or with the flag off, the parent is asked
			// not to intercept.
			getParent().requestDisallowInterceptTouchEvent(scale > 1f || !allowParentInterceptOnEdge);
		}
		return true;
	}
}
