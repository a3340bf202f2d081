/*
 * Hosts the message center, with a personal page and a system page in a view pager kept in step
 * with two radio buttons. Clicking a button moves the pager, and swiping the pager checks the
 * matching button. The fragment list must be filled before the adapter is set, because the adapter
 * reads it for both count and items.
 */
package com.talbeza.doctor.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 * 
 */
public class MsgCenterActivity extends BaseActivity implements View.OnClickListener {

	private RadioButton preMsgRadio;
	private RadioButton sysMsgRadio;

	private ViewPager pager;

	/**
	 * Index 0 is the personal page and index 1 is the system page; onClick and onPageSelected both
	 * rely on this order.
	 */
	private List<Fragment> frgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_center);
		frgs = new ArrayList<Fragment>();
		registerBackBtn();
		initView();
	}

	private void initView() {
		preMsgRadio = (RadioButton) findViewById(R.id.rb_msg_per);
		sysMsgRadio = (RadioButton) findViewById(R.id.rb_msg_sys);

		preMsgRadio.setOnClickListener(this);
		sysMsgRadio.setOnClickListener(this);

		frgs.add(new MsgPersonalFrg());
		frgs.add(new MsgSystemFrg());

		pager = (ViewPager) findViewById(R.id.vp);
		pager.setAdapter(new MsgPagerAdapter(getSupportFragmentManager()));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Any position other than 0 checks the system button, which matches while the
				// pager holds exactly two pages.
				if (position == 0) {
					preMsgRadio.setChecked(true);
				} else {
					sysMsgRadio.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// 设置进入时的位置
		if (getIntent().getIntExtra("uid", -1) != -1) {
			preMsgRadio.setChecked(false);
			sysMsgRadio.setChecked(true);
			pager.setCurrentItem(1);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rb_msg_per) {
			pager.setCurrentItem(0);
		} else if (id == R.id.rb_msg_sys) {
			pager.setCurrentItem(1);
		}
	}

	private class MsgPagerAdapter extends FragmentStatePagerAdapter {

		public MsgPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return frgs.get(position);
		}

		@Override
		public int getCount() {
			return frgs.size();
		}

	}
}
