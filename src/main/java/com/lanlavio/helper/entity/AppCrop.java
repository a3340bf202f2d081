/*
 * Holds the options for a system crop request. The no-argument form leaves crop false with a 1:1
 * aspect and zero output size; the four-argument form turns crop on. Setters return this, as in
 * new AppCrop(1, 1, 300, 300).setScale(true, false).setOriginalUri(uri).
 */
package com.lanlavio.helper.entity;

import android.net.Uri;

/**
 * 系统裁切的参数（AppPictureActivity.getCrop）：new AppCrop() 不裁切，
 * new AppCrop(比例宽, 比例高, 输出宽, 输出高) 裁切
 */
public class AppCrop {

	private boolean crop;
	/**
	 * Default 1:1 aspect; it is used as given only when crop is true.
	 */
	private int aspectX = 1;
	private int aspectY = 1;
	/**
	 * Zero unless set by the cropping constructor.
	 */
	private int outputX;
	private int outputY;
	/**
	 * Both default to true, and setScale changes them together.
	 */
	private boolean scale = true;
	private boolean scaleUpIfNeeded = true;
	private Uri originalUri;

	public AppCrop() {
	}

	/**
	 * Values are stored unchecked, so zero or negative sizes pass through unchanged.
	 */
	public AppCrop(int aspectX, int aspectY, int outputX, int outputY) {
		this.crop = true;
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		this.outputX = outputX;
		this.outputY = outputY;
	}

	/** 是否保留比例、是否在需要时放大 */
	public AppCrop setScale(boolean scale, boolean scaleUpIfNeeded) {
		this.scale = scale;
		this.scaleUpIfNeeded = scaleUpIfNeeded;
		return this;
	}

	/** 要裁切的图片 */
	public AppCrop setOriginalUri(Uri originalUri) {
		this.originalUri = originalUri;
		return this;
	}

	/** 比例宽 aspectX */
	public int getAspectX() {
		return aspectX;
	}

	/** 比例高 aspectY */
	public int getAspectY() {
		return aspectY;
	}

	/** 要裁切的图片 */
	public Uri getOriginalUri() {
		return originalUri;
	}

	/** 输出宽 outputX */
	public int getOutputX() {
		return outputX;
	}

	/** 输出高 outputY */
	public int getOutputY() {
		return outputY;
	}

	/** 是否裁切 */
	public boolean isCrop() {
		return crop;
	}

	/** 是否保留比例 scale */
	public boolean isScale() {
		return scale;
	}

	/** 是否在需要时放大 scaleUpIfNeeded */
	public boolean isScaleUpIfNeeded() {
		return scaleUpIfNeeded;
	}
}
