/*
 * Base for animators that tie one view to one spring, registering the subclass's listener so each
 * spring update reaches the view.
 */
package com.lanlavio.helper.rebound.simple;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

public abstract class SpringAnimator{
    public View view;
    public Spring spring;

    public SpringAnimator(View view, Spring spring) {
        this.view = view;
        this.spring = spring;
        // Runs before the subclass constructor sets its fields; the listeners read those fields
        // only when updates fire later.
        spring.addListener(createListener());
    }

    public void setTarget(double target){
        spring.setEndValue(target);
    }

    public void setValue(double value){
        spring.setCurrentValue(value);
    }

    protected abstract SimpleSpringListener createListener();
}
