/*
 * Picture-source contract: album and camera can each start on their own or with a target
 * ImageView.
 */
package com.lanlavio.helper.app;

import android.widget.ImageView;

/**
 * 相册 / 相机取图
 */
public interface AppPictureInterface {

	void startAlbum();

	void startCamera();

	void startAlbum(ImageView img);

	void startCamera(ImageView img);
}
