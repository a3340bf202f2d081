/*
 * Hides views and then shows them one by one, each starting its spring toward 0 in the order it
 * was added. Every addAnimator call must come before revealAll. The first view appears after 200
 * ms and each next one 100 ms later, so three views appear at 200, 300 and 400 ms; the list is
 * then emptied.
 */
package com.lanlavio.helper.rebound;

import android.os.Handler;
import android.view.View;

import com.lanlavio.helper.rebound.simple.SpringAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * One by one appearance of the added views.
 */
public class StaggeredRevealer {
    private List<SpringAnimator> animators;

    public StaggeredRevealer() {
        animators = new ArrayList<>();
    }

    public void addAnimator(SpringAnimator springAnimator) {
        springAnimator.view.setVisibility(View.INVISIBLE);
        // Value 1 is the far end of each simple animator's mapping, full factor or full offset, so
        // the view starts displaced and settles at its normal state as the spring reaches 0.
        springAnimator.spring.setCurrentValue(1.f);
        animators.add(springAnimator);
    }

    public void revealAll() {
        (new Handler() {
            // Read when revealAll runs. With an empty list, get(0) throws, and the catch ends the
            // chain quietly.
            private int size = animators.size();

            public void handleMessage(android.os.Message msg) {
                try {
                    SpringAnimator animator = animators.get(msg.what);
                    animator.setTarget(0);
                    animator.view.setVisibility(View.VISIBLE);
                    if (msg.what < size - 1) {
                        sendEmptyMessageDelayed(msg.what + 1, 100);
                    } else {
                        animators.clear();
                    }
                } catch (Exception localException) {
                }
            }
        }).sendEmptyMessageDelayed(0, 200);
    }
}
