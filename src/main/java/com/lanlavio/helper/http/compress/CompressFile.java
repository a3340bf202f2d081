/*
 * A File that can make a smaller JPEG copy of itself. compressedFile first reads only the bounds,
 * then picks a power-of-two sample size and decodes. If the image is still too large it scales
 * exactly to maxSide, then writes the copy next to the original with the prefix compress_. A file
 * whose bounds or pixels cannot be decoded returns this.
 */
package com.lanlavio.helper.http.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前要压缩的图片：compressedFile() 把长边缩到 maxSide 以内、按 quality 重新编码为 JPEG，
 * 写在原图旁（名前加 "compress_"）；解不开的文件原样返回
 */
public class CompressFile extends File {

	private final int maxSide;
	private final int quality;

	public CompressFile(String path) {
		// Defaults: long side at most 1280 pixels, JPEG quality 80.
		this(path, 1280, 80);
	}

	public CompressFile(String path, int maxSide, int quality) {
		super(path);
		this.maxSide = maxSide;
		this.quality = quality;
	}

	public File compressedFile() throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(getPath(), options);
		int side = Math.max(options.outWidth, options.outHeight);
		if (side <= 0) {
			return this;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size while half the current result still reaches maxSide, e.g. side
		// 5000 with maxSide 1280: 5000/2=2500 gives 2, then 5000/4=1250 is below 1280, so decoding
		// yields about 2500.
		while (side / (options.inSampleSize * 2) >= maxSide) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(getPath(), options);
		if (bitmap == null) {
			return this;
		}
		// Scale is capped at 1, so small images are never enlarged; in the example 1280/2500 gives
		// 0.512.
		float scale = Math.min(1F, maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
		if (scale < 1F) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
		}
		File out = new File(getParentFile(), "compress_" + getName());
		FileOutputStream os = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
		} finally {
			os.close();
		}
		return out;
	}
}
