/*
 * Shows body-archive records as swipeable pages, one per record, opening on the page given by the
 * launching Intent. onCreate reads the record list and start index, builds a ViewPager whose
 * adapter turns each record into a ListView backed by BodyDetailAdapter over that record's rows,
 * and puts the ViewPager into the fl_head container in place of its current children. The inner
 * adapter reads the activity's infos field, so that field must be set before the adapter is
 * attached.
 */
package com.talbeza.doctor.archive.body.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;

import java.util.ArrayList;

/**
 * 体质档案的详细信息界面
 */
public class BodyArchiveDetailTwoActivity extends BaseActivity {

	private FrameLayout contentLayout;
	private ArrayList<BodyInfo> infos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_body_archive_detail);
		setActivityTitle("详细体质档案");
		int index = getIntent().getIntExtra("detail_index", 0);
		infos = getIntent().getParcelableArrayListExtra("detail_data");

		registerBackBtn();
		ViewPager detailViewPager = new ViewPager(this);
		detailViewPager.setAdapter(new ShowAdatper());
		detailViewPager.setCurrentItem(index);

		contentLayout = (FrameLayout) findViewById(R.id.fl_head);
		contentLayout.removeAllViews();
		contentLayout.addView(detailViewPager);
	}

	private class ShowAdatper extends PagerAdapter {

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ListView itself as the page key, so an identity check is
			// enough here, and destroyItem relies on the same fact when it casts the key back to a
			// View.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ListView listView = new ListView(BodyArchiveDetailTwoActivity.this);
			listView.setAdapter(new BodyDetailAdapter(infos.get(position).getSingleDatas()));
			container.addView(listView);
			return listView;
		}
	}
}
