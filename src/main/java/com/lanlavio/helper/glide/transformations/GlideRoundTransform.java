/*
 * Glide transformation that center-crops to the requested size with Glide's TransformationUtils,
 * then rounds the corners by radius pixels; a radius of zero or less returns the crop alone.
 * Identity and disk cache key depend only on radius, and the context argument is not kept.
 */
package com.lanlavio.helper.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 居中裁切后切圆角（半径为像素）
 */
public class GlideRoundTransform extends BitmapTransformation {

	private static final String ID = "com.lanlavio.helper.glide.transformations.GlideRoundTransform.";

	private final int radius;

	public GlideRoundTransform(Context context, int radius) {
		this.radius = radius;
	}

	@Override
	protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
		Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
		if (radius <= 0) {
			return source;
		}
		return TransformationUtils.roundedCorners(pool, source, radius);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
	}

	@Override
	public int hashCode() {
		return (ID + radius).hashCode();
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
		// Uses the same ID-plus-radius string as hashCode, so two instances with equal radius
		// write the same disk key.
		messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
	}
}
