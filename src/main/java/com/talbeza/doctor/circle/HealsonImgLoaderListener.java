/*
 * Fades an image in over 500 ms the first time a given URI finishes loading; later loads of that
 * URI show it without the fade.
 */
package com.talbeza.doctor.circle;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HealsonImgLoaderListener extends SimpleImageLoadingListener{
	
	/**
	 * Shared by every instance and synchronized; it grows by one entry for each distinct URI that
	 * completes.
	 */
	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap skips both the fade and the recording, so a failed load fades in on its
		// next success.
		if(loadedImage != null){
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
