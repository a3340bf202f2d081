/*
 * Screen that shows CircleNewsFragment inside fl_circle_news, under a back button and a title.
 */
package com.talbeza.doctor.circle;

import android.os.Bundle;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;

/**
 * 健康资讯: 承载{@link CircleNewsFragment}的页面(由"更多"页进入)
 */
public class CircleNewsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_news);
		registerBackBtn();
		setActivityTitle("健康资讯");
		// On recreation the fragment manager restores the existing fragment, so adding another
		// here would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl_circle_news, new CircleNewsFragment()).commit();
		}
	}
}
