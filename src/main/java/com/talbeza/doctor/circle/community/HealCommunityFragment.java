/*
 * Shows community channels as swipeable tabs, with one list page per category. When the activity
 * is created, it takes the categories cached in the application object, or loads them
 * asynchronously and caches them on success. Both paths end in showFrag, which builds one
 * CommunityCommonFragment per category and passes the category id to it as "channelId". An empty
 * or failed load shows the empty text instead. The pager adapter is built once per view and
 * cleared in onDestroyView, so a recreated view builds it again.
 */
package com.talbeza.doctor.circle.community;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.circle.TabCategory;
import com.talbeza.widget.LoadingLayout;
import com.talbeza.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class HealCommunityFragment extends Fragment implements
		CommunitryCategoryLoader.CommunitryCategoryListener {

	private CommunitryCategoryLoader mLoader;
	private List<TabCategory> cates;
	private ViewPager mViewPager;
	private SlidingTabLayout mSlidingTabLayout;
	private LoadingLayout mloadLay;
	private TextView mEmptyView;
	private FrgStatePageAdapter mAdapter;
	private ArrayList<Fragment> fragmentsList;

	public HealCommunityFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_healpro, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		mSlidingTabLayout = (SlidingTabLayout) view
				.findViewById(R.id.sliding_tabs);
		mloadLay = (LoadingLayout) view.findViewById(R.id.loading);
		mEmptyView = (TextView) view.findViewById(R.id.empty_text);
		// Tab dividers are light grey, and the tab text colors are passed as a two-element array
		// of blue and grey.
		mSlidingTabLayout.setDividerColors(Color.rgb(200, 200, 200));
		mSlidingTabLayout.setTextColrs(new int[] { Color.rgb(17, 134, 204),
				Color.rgb(160, 160, 160) });
	}

	/**
	 * Returns the categories as last read from the application cache; this is null until
	 * onActivityCreated has run.
	 */
	public List<TabCategory> getTabs() {
		return cates;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A non-null cache skips the load entirely; the loader is created once and reused on later
		// calls.
		cates = DoctorApplication.getCategories();
		if (cates == null) {
			if (mLoader == null) {
				mLoader = new CommunitryCategoryLoader(getActivity(), this);
			}
			mLoader.loadCommunitryCategoryByAsync();
		} else {
			showFrag();
		}
	}

	@Override
	public void LoadCommunitryCategorySuccess(List<TabCategory> list) {
		// The callback can arrive after the fragment has lost its activity; this guard stops the
		// view updates below from running in that case.
		if (getActivity() == null)
			return;
		DoctorApplication.setCategories(list);
		// The list is read back through the application cache after being stored, so this fragment
		// uses whatever the cache now holds.
		cates = DoctorApplication.getCategories();
		showFrag();
	}

	private void showFrag() {
		// A null list and an empty list both count as having no categories.
		if (cates == null || cates.size() <= 0) {
			mEmptyView.setVisibility(View.VISIBLE);
			mloadLay.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			mloadLay.setVisibility(View.GONE);
			// The null check keeps a repeat call from rebuilding the pages while the view lives.
			// For example, categories with ids 4, 7 and 9 give three pages whose arguments carry
			// channelId 4, 7 and 9, in that order.
			if (mAdapter == null) {
				if (mViewPager != null) {
					fragmentsList = new ArrayList<Fragment>();
					CommunityCommonFragment frag;
					Bundle bundle;
					for (int i = 0; i < cates.size(); i++) {
						frag = new CommunityCommonFragment();
						bundle = new Bundle();
						bundle.putInt("channelId", cates.get(i).getId());
						frag.setArguments(bundle);
						fragmentsList.add(frag);
					}
					// The child fragment manager ties the page fragments to this fragment's
					// lifecycle.
					mAdapter = new FrgStatePageAdapter(getChildFragmentManager());
					mAdapter.setList(fragmentsList);
					mViewPager.setAdapter(mAdapter);
					mSlidingTabLayout.setViewPager(mViewPager);
				}
			}
		}
	}

	@Override
	public void LoadCommunitryCategoryFailed() {
		if (getActivity() == null)
			return;
		// A failed load shows the same empty text as an empty list.
		mEmptyView.setVisibility(View.VISIBLE);
		mloadLay.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Asks the loader to cancel any pending category load before the view is gone.
		if (mLoader != null)
			mLoader.cancel();
		mAdapter = null;
	}

	/**
	 * Pager adapter over a fixed list of page fragments. Page titles are read from the outer cates
	 * list at the same index, so both lists must keep the same length and order.
	 */
	class FrgStatePageAdapter extends FragmentStatePagerAdapter {

		private ArrayList<Fragment> listFrg = new ArrayList<Fragment>();

		public FrgStatePageAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setList(ArrayList<Fragment> list) {
			listFrg = list;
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
			// The page index matches the category index because the pages were created in category
			// order.
			return cates.get(position).getName();
		}

	}

}
