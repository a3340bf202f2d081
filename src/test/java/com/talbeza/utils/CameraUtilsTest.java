/*
 * Runs CameraUtils.compressToFile under Robolectric's native graphics mode, so Bitmap encoding and
 * decoding are real. A 1600 × 1600 noise JPEG is written, compressed in place, decoded again, and
 * its width is checked.
 */
package com.talbeza.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraUtilsTest {

	/** A large square photo is scaled down, and one that stays over the size even at quality 0 keeps that JPEG. */
	@Test
	public void aSquarePhotoIsScaledDownAndKeptWhenNoQualityFitsTheSize() throws Exception {
		int[] noise = new int[1600 * 1600];
		Random random = new Random(1);
		// Random opaque pixels from a fixed seed compress poorly and repeatably, so the JPEG stays
		// large at any quality.
		for (int i = 0; i < noise.length; i++) noise[i] = 0xff000000 | random.nextInt(0xffffff);
		Bitmap photo = Bitmap.createBitmap(noise, 1600, 1600, Bitmap.Config.ARGB_8888);
		File file = File.createTempFile("square", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// A size limit of 1 is one no JPEG can meet, so the quality search fails and the scaled
		// file is kept.
		CameraUtils.compressToFile(RuntimeEnvironment.getApplication(), Uri.fromFile(file), 1);
		Bitmap result;
		try (FileInputStream in = new FileInputStream(file)) {
			result = BitmapFactory.decodeStream(in);
		}
		assertNotNull(result);
		// The 1600-pixel side halved gives 800.
		assertEquals(800, result.getWidth());
	}
}
