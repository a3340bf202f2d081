/*
 * Shows news categories as tabs over a ViewPager, with one NewsCommonFragment per category. Once
 * the activity exists, it asks NewsCategoryLoader for the categories of channel "1" on a
 * background thread. On success it hides the loading view, builds the page fragments and adapter
 * once, and attaches them to the pager and tab strip. An empty list or a failure shows the empty
 * text instead.
 */
package com.talbeza.doctor.circle;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.doctor.R;
import com.talbeza.widget.LoadingLayout;
import com.talbeza.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleNewsFragment extends Fragment implements NewsCategoryLoader.NewsCategoryListener{
	private ViewPager pager;
	private SlidingTabLayout slidingTabLayout;
	private FrgStatePageAdapter mAdapter;
	private ArrayList<Fragment> fragmentsList;

	/**
	 * Kept across view recreation, so onActivityCreated reuses the same loader rather than
	 * building another.
	 */
	private NewsCategoryLoader mLoader;

	private TextView emptyText;
	private LoadingLayout loadingLayout;
	
	/**
	 * Copied from the first non-empty result only; later results never replace it. The adapter's
	 * tab titles read from it.
	 */
	private List<TabCategory> cates;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_circle_news, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		pager = (ViewPager) view.findViewById(R.id.viewpager);
		slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
		loadingLayout = (LoadingLayout)view.findViewById(R.id.loading);
		emptyText = (TextView)view.findViewById(R.id.empty_text);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(mLoader == null){
			mLoader = new NewsCategoryLoader(getActivity(), this);
		}
		// Each call starts a new background load, even when the adapter already exists.
		mLoader.loadNewsCategoryByAsync("1");
	}
	
	private class FrgStatePageAdapter extends FragmentStatePagerAdapter {
		
		private ArrayList<Fragment> listFrg = new ArrayList<Fragment>();

		public FrgStatePageAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setList(ArrayList<Fragment> list) {
			this.listFrg = list;
		}

		@Override
		public Fragment getItem(int position) {
			return listFrg.get(position);
		}

		@Override
		public int getCount() {
			return listFrg.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles index the fragment's cates, which lines up with listFrg because both were
			// built from the same list in the same order.
			return cates.get(position).getName();
		}
	
	}

	@Override
	public void LoadNewsCategorySuccess(List<TabCategory> cates) {
		Activity act = getActivity();
		// The callback runs on the main thread after the load; if the fragment is detached by
		// then, it does nothing.
		if(act == null) return;
		if(cates != null && cates.size() > 0){
			if(this.cates == null){
				this.cates = new ArrayList<TabCategory>(cates);
			}
			emptyText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			// Pages are built only once. A later success with, say, 5 new categories still shows
			// the first set.
			if (mAdapter == null){
				fragmentsList = new ArrayList<Fragment>();
				for(int i=0; i<this.cates.size(); i++){
					NewsCommonFragment fragment = new NewsCommonFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("channelId", this.cates.get(i).getId());
					fragment.setArguments(bundle);
					fragmentsList.add(fragment);
				}
				mAdapter = new FrgStatePageAdapter(getChildFragmentManager());
				mAdapter.setList(fragmentsList);
			}
			// Setting the adapter only when it differs avoids resetting the pager and tab strip on
			// a repeated success, for example after the view is recreated.
			if (pager.getAdapter() != mAdapter){
				pager.setAdapter(mAdapter);
				slidingTabLayout.setViewPager(pager);
			}
		}else{
			emptyText.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void LoadNewsCategoryFailed() {
		Activity act = getActivity();
		if(act == null) return;
		emptyText.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}
	
}
