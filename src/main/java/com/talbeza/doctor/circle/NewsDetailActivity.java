/*
 * Shows one News passed in the "eentry" extra. The title, publish date and a rounded picture are
 * set at once. The HTML body is parsed on a background thread that also downloads its inline
 * images, and the result is handed back through imgHandler. The button opens the news's refUrl
 * with whatever app handles ACTION_VIEW.
 */
package com.talbeza.doctor.circle;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NewsDetailActivity extends BaseActivity {
	
	private TextView mTitleView;
	private TextView mContentView;
	private ImageView mImgView;
	private Button mBtnBuy;
	
	private News mNews;
	private Handler imgHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		
		setActivityTitle(R.string.pdetail);
		
		registerBackBtn();
		
		
		mBtnBuy = (Button)findViewById(R.id.btn_buy);
		mContentView = (TextView)findViewById(R.id.pdetail);
		mNews = (News) getIntent().getParcelableExtra("eentry");
		
		
		mTitleView = (TextView)findViewById(R.id.ptitle);
		mTitleView.setText(mNews.getTitle());
		
		
		
		// Rounded corners of radius 20 and a one-second delay before fetching; heal_ic_main is
		// shown while loading, for an empty URL and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.heal_ic_main)
		.showImageForEmptyUri(R.drawable.heal_ic_main)
		.showImageOnFail(R.drawable.heal_ic_main)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.delayBeforeLoading(1000)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
		
		mImgView = (ImageView)findViewById(R.id.pimg);
		ImageLoader.getInstance().displayImage(mNews.getPicUrl(), mImgView, options);
		
		// Created on the main thread, so handleMessage runs there and may touch views. Message
		// 0x101 carries the parsed Spanned, and the null check drops it if onDestroy has already
		// cleared mContentView.
		imgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0x101:
					if (mContentView != null) {
						mContentView.setText((CharSequence) msg.obj);
					}
					break;
				
				}
				super.handleMessage(msg);
			}
		};

		new Thread(new Runnable() {
			Message msg = Message.obtain();

			@Override
			public void run() {
				SystemClock.sleep(100);
				// Html.fromHtml calls this for each image tag on the worker thread, and each call
				// opens and reads the URL synchronously.
				Html.ImageGetter imgGetter = new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						InputStream is = null;
						Drawable d = null;
						try {
							is = new URL(source).openStream();
							d = Drawable.createFromStream(is, null);
							double widthResColec = d.getIntrinsicWidth();
							// scale the image to the width of the text view
							float scale = (float) (widthResColec * 1.0 / mContentView.getWidth());
							d.setBounds(0, 0, mContentView.getWidth(), (int) (d.getIntrinsicHeight()/scale));
							return d;
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (is != null)
								try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
						}
						// Any exception falls through to here, returning null if decoding did not
						// finish.
						return d;
					}

				};
				Spanned html = Html.fromHtml(mNews.getContent(), imgGetter, null);
				msg.what = 0x101;
				msg.obj = html;
				imgHandler.sendMessage(msg);
			}
		}).start();
		
		TextView mTimeView = (TextView)findViewById(R.id.ptime);
		mTimeView.setText(mNews.getPublishDate());
		
		mBtnBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        // A News without refUrl makes the button do nothing.
		        String uri = mNews.getRefUrl();
		        if (uri == null) {
		            return;
		        }
		        Intent intent = new Intent();   
		        intent .setAction("android.intent.action.VIEW");   
		        Uri content_url = Uri.parse(uri);   
		        intent.setData(content_url);  
		        startActivity(intent);   
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the view makes the handler's null check skip a body that finishes parsing after
		// the activity is gone.
		mContentView.setText("");
		mContentView = null;
		System.gc();
	}
}
