/*
 * Glide transformation that shrinks the source by sampling and copies it into a mutable ARGB_8888
 * bitmap. It then box-blurs the pixel array in two passes, rows into a scratch array and columns
 * back, and writes the pixels into the bitmap. Equality, hash and disk cache key all come from
 * radius and sampling, so equal settings share cache entries.
 */
package com.lanlavio.helper.glide.transformations;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 模糊：先按 sampling 缩小，再做半径为 radius 的均值模糊（横向、纵向各一遍）
 */
public class BlurTransformation extends BitmapTransformation {

	private static final String ID = "com.lanlavio.helper.glide.transformations.BlurTransformation.";

	private final int radius;
	private final int sampling;

	public BlurTransformation(int radius) {
		this(radius, 1);
	}

	public BlurTransformation(int radius, int sampling) {
		this.radius = radius;
		// A sampling below 1 is raised to 1, which keeps the division in transform from hitting
		// zero.
		this.sampling = Math.max(1, sampling);
	}

	@Override
	protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
		// Integer division, with each side kept at least 1: a 5-pixel side with sampling 8 gives
		// 0, then 1.
		int width = Math.max(1, toTransform.getWidth() / sampling);
		int height = Math.max(1, toTransform.getHeight() / sampling);
		// copy yields a mutable bitmap, which setPixels needs.
		Bitmap bitmap = Bitmap.createScaledBitmap(toTransform, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		blur(pixels, width, height, radius);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 均值模糊，逐通道（A、R、G、B）
	 */
	static void blur(int[] pixels, int width, int height, int radius) {
		// A radius of 0 or less leaves the pixels untouched.
		if (radius < 1) {
			return;
		}
		// A separate buffer lets every average read unblurred neighbours: the horizontal pass
		// writes tmp, the vertical pass writes back into pixels.
		int[] tmp = new int[pixels.length];
		pass(pixels, tmp, width, height, radius, true);
		pass(tmp, pixels, width, height, radius, false);
	}

	private static void pass(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
		// For a horizontal pass a line is a row stepped by 1; for a vertical pass it is a column
		// stepped by width.
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				long a = 0, r = 0, g = 0, b = 0;
				int n = 0;
				// The window is clipped at the edges and n counts only pixels inside it: with
				// radius 2, i = 0 averages k = 0..2 (n = 3), while interior pixels average 5.
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int c = in[horizontal ? line * width + k : k * width + line];
					// The unsigned shift keeps alpha in 0..255 instead of sign-extending it.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				// Each average is truncated and at most 255, so the shifted channels never
				// overlap.
				out[horizontal ? line * width + i : i * width + line] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
			}
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius && ((BlurTransformation) o).sampling == sampling;
	}

	@Override
	public int hashCode() {
		return (ID + radius + "." + sampling).hashCode();
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
		messageDigest.update((ID + radius + "." + sampling).getBytes(Charset.forName("UTF-8")));
	}
}
