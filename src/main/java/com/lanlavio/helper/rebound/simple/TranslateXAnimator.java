/*
 * Moves a view sideways from a spring, mapping its value linearly from 0..1 onto 0..x pixels. With
 * x = 200, a value of 0.5 gives 100, and 0 puts the view back in place.
 */
package com.lanlavio.helper.rebound.simple;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

public class TranslateXAnimator extends SpringAnimator{
    private int x;
    public TranslateXAnimator(View view, Spring spring, int x) {
        super(view, spring);
        this.x = x;
    }

    @Override
    protected SimpleSpringListener createListener() {
        return new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                view.setTranslationX((float) SpringUtil.mapValueFromRangeToRange((float)spring.getCurrentValue(), 0, 1, 0, x));
            }
        };
    }
}
