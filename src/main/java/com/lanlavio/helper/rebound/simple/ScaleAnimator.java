/*
 * Scales a view equally on both axes from a spring as 1 minus value times scaleFactor. With a
 * factor of 0.5, a spring at 1 halves the view and a spring at 0 restores full size; a negative
 * factor enlarges it instead.
 */
package com.lanlavio.helper.rebound.simple;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

public class ScaleAnimator extends SpringAnimator{
    private float scaleFactor;

    public ScaleAnimator(View view, Spring spring, float scaleFactor) {
        super(view, spring);
        this.scaleFactor = scaleFactor;
    }

    @Override
    protected SimpleSpringListener createListener() {
        return new SimpleSpringListener() {
            private float progress;
            private float scale;

            @Override
            public void onSpringUpdate(Spring spring) {
                progress = (float) spring.getCurrentValue();
                scale = 1.f - progress * scaleFactor;

                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        };
    }
}
