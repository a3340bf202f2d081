/*
 * Drives a view's alpha from a spring as 1 minus value times alphaFactor. With a factor of 0.8, a
 * spring at 1 gives alpha 0.2, and a spring at 0 gives full opacity 1.
 */
package com.lanlavio.helper.rebound.simple;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

public class AlphaAnimator extends SpringAnimator{
    private float alphaFactor;

    public AlphaAnimator(View view, Spring spring, float alphaFactor) {
        super(view, spring);
        this.alphaFactor = alphaFactor;
    }

    @Override
    protected SimpleSpringListener createListener() {
        return new SimpleSpringListener() {
            private float progress;
            private float alpha;

            @Override
            public void onSpringUpdate(Spring spring) {
                progress = (float) spring.getCurrentValue();
                alpha = 1.f - progress * alphaFactor;
                view.setAlpha(alpha);
            }
        };
    }
}
