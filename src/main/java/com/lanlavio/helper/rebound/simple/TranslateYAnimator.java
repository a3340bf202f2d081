/*
 * Moves a view vertically from a spring, mapping its value linearly from 0..1 onto 0..y pixels.
 * With y = 300, a value of 0.5 gives 150, and 0 puts the view back in place.
 */
package com.lanlavio.helper.rebound.simple;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

public class TranslateYAnimator extends SpringAnimator{
    public int y;
    public TranslateYAnimator(View view, Spring spring, int y) {
        super(view, spring);
        this.y = y;
    }

    @Override
    protected SimpleSpringListener createListener() {
        return new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                view.setTranslationY((float) SpringUtil.mapValueFromRangeToRange((float)spring.getCurrentValue(), 0, 1, 0, y));
            }
        };
    }
}
