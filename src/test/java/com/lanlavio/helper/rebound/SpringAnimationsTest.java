/*
 * Checks that the fade spring from SpringAnimations carries a view's alpha from 0 to 1 once the
 * main looper has run through simulated time.
 */
package com.lanlavio.helper.rebound;

import android.view.View;

import com.lanlavio.helper.rebound.simple.SpringAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SpringAnimationsTest {

	/** A fade spring carries the view's alpha to its target. */
	@Test
	public void fadeSpringsToTarget() {
		View view = new View(RuntimeEnvironment.getApplication());
		SpringAnimator fade = SpringAnimations.fade(view, 0F);
		fade.setValue(0);
		fade.setTarget(1);
		// Three simulated seconds let the spring's frames run; the 0.02 tolerance allows the
		// spring to settle just short of exactly 1.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(1F, view.getAlpha(), 0.02F);
	}
}
