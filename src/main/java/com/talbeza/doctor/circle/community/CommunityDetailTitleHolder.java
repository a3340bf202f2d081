/*
 * Builds the header of the post detail screen: the post text plus its picture, and tapping the
 * picture opens PicLookActivity with the picture URL. The data is a two-element array in which [0]
 * is the content and [1] is the image URL, as filled in by CommunityDetailTwoActivity. init
 * creates the view and image options once, and refresh binds the current data.
 */
package com.talbeza.doctor.circle.community;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseHolder;
import com.talbeza.doctor.circle.HealsonImgLoaderListener;
import com.talbeza.doctor.main.score.PicLookActivity;
import com.talbeza.utils.CtxUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 功能描述:社区详情Header
 */
public class CommunityDetailTitleHolder extends BaseHolder<String[]> {

	private TextView contentText;
	private ImageView imageView;
	private DisplayImageOptions options;
	
	@Override
	protected View init() {
		View view = CtxUtils.inflate(R.layout.activity_community_detail_title);
		contentText = (TextView) view.findViewById(R.id.tv_content);
		imageView = (ImageView) view.findViewById(R.id.iv_img);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_app_default)
		.showImageForEmptyUri(R.drawable.bg_app_default)
		.showImageOnFail(R.drawable.bg_app_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer())
		.build();
		return view;
	}

	@Override
	public void refresh()
	{
		// The data must already be set and hold at least two elements. Otherwise indexing fails
		// here.
		contentText.setText(getData()[0]);
		
		HealsonImgLoaderListener mIMLL = new HealsonImgLoaderListener();
		// Loading, empty-URL and failure states all show the same default drawable, cached in
		// memory and on disk.
		ImageLoader.getInstance().displayImage(getData()[1], imageView, options, mIMLL);;
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(imageView.getContext(),PicLookActivity.class);
				// The flag lets startActivity work even when the view's context is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// getData is read at click time, so the URL passed is the one currently set on the
				// holder.
				imageView.getContext().startActivity(intent.putExtra("picurl", getData()[1]));
			}
		});
		
	}

}
