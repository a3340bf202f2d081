/*
 * Shows a single picture full screen in a zoomable photo view, loading it through the shared image
 * loader.
 */
package com.talbeza.doctor.main.score;

import android.os.Bundle;
import android.view.WindowManager;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import photoview.PhotoView;

/**
 * 查看图片
 *
 */
public class PicLookActivity extends BaseActivity {
	PhotoView img_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medio_phone);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		img_photo = (PhotoView) findViewById(R.id.img_photo);
		// The URL comes from the "picurl" intent extra, and the display options and load listener
		// are the application-wide ones.
		ImageLoader.getInstance().displayImage(
				getIntent().getStringExtra("picurl"), img_photo,
				DoctorApplication.options, DoctorApplication.imgLoaderListener);
	}
}
