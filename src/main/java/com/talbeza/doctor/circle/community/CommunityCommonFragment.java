/*
 * Shows a paged list of community posts for the channel given in the "channelId" argument. The
 * first page is loaded asynchronously through CommunitiesLoader when the activity is created, and
 * later pages come from the list's load-more gesture. Results arrive in LoadSuccess or LoadFailed.
 * These append to mDataList, which the adapter reads directly, and switch between the loading,
 * empty and list views. Tapping a row opens CommunityDetailTwoActivity with the chosen Community.
 */
package com.talbeza.doctor.circle.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbeza.doctor.R;
import com.talbeza.doctor.circle.HealsonImgLoaderListener;
import com.talbeza.net.HttpOperation;
import com.talbeza.widget.LoadingLayout;
import com.talbeza.widget.MListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.lanlavio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:社区的普通碎片
 */
public class CommunityCommonFragment extends Fragment implements
		MListView.IXListViewListener, CommunitiesLoader.CommunityLoadListener,AdapterView.OnItemClickListener {
	private MListView mListView;
	private LoadingLayout mLoadingView;
	private LinearLayout mEmptyView;
	private DataAdapter mDataAdapter;
	private List<Community> mDataList;

	/**
	 * Counts pages requested after the first. The request offset is mPageIndex * mPageSize.
	 */
	private int mPageIndex = 0;
	private int mPageSize = 10;
	private CommunitiesLoader mCommunityLoader;
	private int mCatalogid;
	/**
	 * Stays true until a non-empty page arrives. While true, an empty or failed load shows the
	 * empty view instead of keeping the list.
	 */
	private boolean isFirstLoad = true;//是否是第一次加载数据
	private Context mContext;
	private String refreshTime;
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mContext = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mCatalogid = getArguments().getInt("channelId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_communitycomon,
				container, false);
		mEmptyView = (LinearLayout) view.findViewById(android.R.id.empty);
		mLoadingView = (LoadingLayout) view.findViewById(R.id.loading);
		mListView = (MListView) view.findViewById(R.id.list);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Pull-to-refresh is off, which is why onRefresh does nothing.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// Fields outlive the fragment's view. When only the view is rebuilt, the existing adapter
		// is reattached and no reload is made.
		if (mDataAdapter != null)
		{
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			mListView.setAdapter(mDataAdapter);
		} else
		{
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			if (mCommunityLoader == null)
			{
				mCommunityLoader = new CommunitiesLoader(mContext, this);
			}
			mCommunityLoader.loadCommiuntyByAsync(mCatalogid, mPageIndex,
					mPageSize);
		}

	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	public void onLoadMore()
	{
		// The network check comes before the page counter moves, so an offline attempt does not
		// skip a page.
		if (!HttpOperation.isNetworkAvailable(mContext))
		{
			if (mListView != null)
			{
				mListView.stopLoadMore();
			}
			UtilToast.show(getString(R.string.no_net));
			return;
		}

		if (mCommunityLoader == null)
		{
			mCommunityLoader = new CommunitiesLoader(mContext, this);
		}
		// Pre-increment: from 0 the counter becomes 1 and the request is offset 1*10 = 10 with
		// size 10.
		mCommunityLoader.loadCommiuntyByAsync(mCatalogid, ++mPageIndex
				* mPageSize, mPageSize);
	}

	@Override
	public void LoadSuccess(List<Community> list)
	{
		// The async callback can land after the fragment is detached. In that case the result is
		// dropped because the views may be gone.
		if(getActivity() == null) return;
		if (mListView != null)
		{
			mListView.stopLoadMore();
		}
		if (list != null && list.size() > 0)
		{
			if (mDataList == null)
			{
				// The list is copied into a fragment-owned list. Later pages are appended to that
				// copy.
				mDataList = new ArrayList<Community>(list);
			} else
			{
				mDataList.addAll(list);
			}
			if (mDataAdapter == null)
			{
				mEmptyView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.GONE);
				// The adapter holds a reference to mDataList itself, so later addAll plus
				// notifyDataSetChanged is enough to show new rows.
				mDataAdapter = new DataAdapter(mDataList);
				
				mListView.setAdapter(mDataAdapter);
			} else
			{
				mDataAdapter.notifyDataSetChanged();
			}
			isFirstLoad = false;
		} else
		{
			if (isFirstLoad)
			{
				mEmptyView.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);

			}
			// An empty or null page marks the end of the data, on the first load as well as later
			// ones.
			mListView.hasNoMore();
		}
	}

	@Override
	public void LoadFailed()
	{
		if(getActivity() == null) return;
		if (isFirstLoad)
		{
			mEmptyView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		} else
		{
			// On a failed load-more, the counter is rolled back so the next attempt asks for the
			// same offset again. For example, 1 drops back to 0, so the retry again requests
			// offset 10.
			mPageIndex--;
		}
		if (mListView != null)
		{
			mListView.stopLoadMore();
		}

		UtilToast.show("load error");
	}

	/**
	 * 功能描述:Community数据加载适配器
	 */	
	private class DataAdapter extends BaseAdapter
	{
		private DisplayImageOptions options;
		private HealsonImgLoaderListener mImgListener;
		private List<Community> dataList;
		public DataAdapter(List<Community> list)
		{
			dataList = list;
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.bg_app_default)
					.showImageForEmptyUri(R.drawable.bg_app_default)
					.showImageOnFail(R.drawable.bg_app_default)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new SimpleBitmapDisplayer()).build();
			mImgListener = new HealsonImgLoaderListener();
		}

		@Override
		public int getCount()
		{
			return dataList.size();
		}

		@Override
		public Community getItem(int position)
		{
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			CacheItem holder;
			// Rows are recycled. The holder stored in the tag avoids repeating findViewById for a
			// reused view.
			if (null == convertView)
			{

				convertView = View.inflate(mContext,
						R.layout.layout_community_item, null);
				holder = new CacheItem();
				holder.cTime = (TextView) convertView.findViewById(R.id.ctime);
				holder.cContent = (TextView) convertView
						.findViewById(R.id.ccontent);
				holder.cTitle = (TextView) convertView
						.findViewById(R.id.ctitle);
				holder.cGood = (TextView) convertView.findViewById(R.id.cgood);
				holder.cImg = (ImageView) convertView.findViewById(R.id.cimg);
				convertView.setTag(holder);
			} else
			{
				holder = (CacheItem) convertView.getTag();
			}
			Community item = getItem(position);
			holder.cTitle.setText(item.getTitle());
			holder.cContent.setText(item.getContent());
			holder.cTime.setText(item.getPublishDate());

			int praiseCount = item.getPraiseCount();
			// A count of zero or less shows a blank label instead of "0".
			if (praiseCount > 0)
			{
				holder.cGood.setText(""+(praiseCount));
			} else
			{
				holder.cGood.setText("");
			}
			// One options object and one listener serve every row. The same default drawable
			// appears while loading, for an empty URL and on failure.
			ImageLoader.getInstance().displayImage(item.getPicUrl(),
					holder.cImg, options, mImgListener);
			return convertView;
		}

	}

	/**
	 * CacheItem
	 */
	private static class CacheItem
	{
		TextView cTitle;
		TextView cContent;
		TextView cGood;
		TextView cTime;
		ImageView cImg;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(mDataAdapter == null) return;
		// The list position is treated as one ahead of the data index, so position 1 opens
		// mDataList item 0.
		Community entry = mDataAdapter.getItem(position-1);
		if(entry == null) return;
		Intent intent = new Intent(mContext,CommunityDetailTwoActivity.class);
		// The key "eentry" must match the one CommunityDetailTwoActivity reads with
		// getParcelableExtra.
		intent.putExtra("eentry", entry);
		startActivity(intent);		
	}
	
}
