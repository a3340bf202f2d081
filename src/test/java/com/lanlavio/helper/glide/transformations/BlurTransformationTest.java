package com.lanlavio.helper.glide.transformations;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class BlurTransformationTest {

	/** The blur spreads a white dot over its neighbours, and the cache key tells radii apart. */
	@Test
	public void blurSpreadsADot() {
		int[] px = new int[9];
		java.util.Arrays.fill(px, 0xFF000000);
		px[4] = 0xFFFFFFFF;
		BlurTransformation.blur(px, 3, 3, 1);
		// centre row: 255/3 = 85, edges 255/2 = 127; then down each column: centre 85/3 = 28, corner 127/2 = 63
		assertEquals(0xFF1C1C1C, px[4]);
		assertEquals(0xFF3F3F3F, px[0]);
		assertEquals(px[0], px[8]);
		assertNotEquals(new BlurTransformation(2), new BlurTransformation(3));
	}
}
