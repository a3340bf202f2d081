/*
 * Shows a single image taken from the uri_str extra on a preview screen, with a confirm button in
 * the title bar that closes the screen.
 */
package com.talbeza.doctor.photo;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 照片处理Activity
 */
public class PhotoProcessActivity extends BaseActivity {
	/** 照片Uri */
	private Uri uri;
	
	/** 处理完毕后的回调 当前页面刷新 */
	public static final int RESULT_REFRESH = 10;
	
	// 控件
	private ImageView imageView;
	private TextView leftRotationText;
	private TextView rightRotationText;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_process);
		
		registerBackBtn();
		setActivityTitle("图片预览");
		
		uri = Uri.parse(getIntent().getStringExtra("uri_str"));
		// Setting the result this early means the caller receives RESULT_REFRESH on finish unless
		// a later setResult changes it.
		setResult(RESULT_REFRESH);
		// initView must run first, because fillData uses the loader, the options and the image
		// view that initView assigns.
		initView();
		fillData();
	}

	private void fillData() {
		// The parsed Uri is turned back into a string for the image loader.
		imageLoader.displayImage(uri.toString(), imageView, options);
		setActivityRightText("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	private void initView() {
		imageLoader = ImageLoader.getInstance();
		// Uses the same placeholders as the list adapter, but only memory caching is enabled here.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.considerExifParams(true).build();
		imageView = (ImageView) findViewById(R.id.pv);
		leftRotationText = (TextView) findViewById(R.id.tv_left_rotation);
		rightRotationText = (TextView) findViewById(R.id.tv_right_rotation); 
	}

}
