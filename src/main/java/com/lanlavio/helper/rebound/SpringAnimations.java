/*
 * Factory for spring-driven view animators that all share one SpringSystem. Each method makes a
 * new spring and pairs it with the view in an animator that maps the spring's value onto one view
 * property. The float or int argument becomes that animator's factor or distance, not the spring's
 * starting value.
 */
package com.lanlavio.helper.rebound;

import android.view.View;

import com.facebook.rebound.SpringSystem;
import com.lanlavio.helper.rebound.simple.AlphaAnimator;
import com.lanlavio.helper.rebound.simple.ScaleAnimator;
import com.lanlavio.helper.rebound.simple.SpringAnimator;
import com.lanlavio.helper.rebound.simple.TranslateXAnimator;
import com.lanlavio.helper.rebound.simple.TranslateYAnimator;

public final class SpringAnimations {

    private SpringAnimations() {
    }

    /**
     * Created once when the class loads; every spring made here belongs to it.
     */
    public static final SpringSystem springSystem = SpringSystem.create();

    public static SpringAnimator scale(View view, float startValue) {
        return new ScaleAnimator(view, springSystem.createSpring(), startValue);
    }

    public static SpringAnimator fade(View view, float startValue) {
        return new AlphaAnimator(view, springSystem.createSpring(), startValue);
    }

    /**
     * Builds the same kind of ScaleAnimator as scale; fadeBy and fade likewise match.
     */
    public static SpringAnimator scaleBy(View view, float startValue) {
        return new ScaleAnimator(view, springSystem.createSpring(), startValue);
    }

    public static SpringAnimator fadeBy(View view, float startValue) {
        return new AlphaAnimator(view, springSystem.createSpring(), startValue);
    }

    public static SpringAnimator translateY(View view, int startValue) {
        return new TranslateYAnimator(view, springSystem.createSpring(), startValue);
    }

    public static SpringAnimator translateX(View view, int startValue) {
        return new TranslateXAnimator(view, springSystem.createSpring(), startValue);
    }

}
