/*
 * Shows one news channel as a list that grows backwards in time in ten-day windows. The channel id
 * comes from the fragment arguments, and each request goes through NewsLoader. Its LoadSuccess or
 * LoadFailed callback appends rows to mDataList, updates the adapter and moves mlongDate back one
 * window. Pull-to-refresh is off and only load-more is wired, so onActivityCreated issues the
 * first request and each onLoadMore issues the next. Tapping a row starts NewsDetailActivity with
 * the tapped News under the "eentry" extra.
 */
package com.talbeza.doctor.circle;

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
import com.talbeza.net.HttpOperation;
import com.talbeza.widget.LoadingLayout;
import com.talbeza.widget.MListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanlavio.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsCommonFragment extends Fragment implements MListView.IXListViewListener, NewsLoader.NewsLoadListener,
		AdapterView.OnItemClickListener {

	private NewsLoader mNewsLoader;

	private Context mContext;

	private List<News> mDataList;

	private LoadingLayout mLoadingView;
	private MListView mListView;
	private LinearLayout mEmptyView;
	
	private DataAdapter mDataAdapter;
	
	private String refreshTime;
	/**
	 * End of the next date window in epoch milliseconds. It is set to the current time before the
	 * first request and pulled back by DATE_SEP after each non-empty result.
	 */
	private long mlongDate;
	private int mPageIndex = 1;
	private int mPageCount = 10;
	/**
	 * Ten days in milliseconds: 1000*60*60*24*10 = 864,000,000, which still fits in an int before
	 * being widened to long.
	 */
	private final long DATE_SEP = 1000 * 60*60*24*10;
	
	/**
	 * Read from the "channelId" argument in onCreate and sent with every request.
	 */
	private int mChannelId;

	/**
	 * Stays true until the first non-empty result, and decides whether an empty or failed load
	 * shows the empty view.
	 */
	private boolean isFirstLoad = true;
	
	/**
	 * Row view holder stored as the view tag, so recycled rows skip findViewById. cImg stays null
	 * for type 0 rows.
	 */
	private static class CacheItem {
		TextView cTitle;
		ImageView cImg;
	}

	/**
	 * Wraps mDataList itself rather than a new list, so rows that LoadSuccess appends show up
	 * after notifyDataSetChanged.
	 */
	private class DataAdapter extends BaseAdapter {

		private List<News> dataList;
		private HealsonImgLoaderListener mImgListener;
		private DisplayImageOptions options ;
		

		public DataAdapter(List<News> dataList) {
			this.dataList = dataList;
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.bg_app_default)
					.showImageForEmptyUri(R.drawable.bg_app_default)
					.showImageOnFail(R.drawable.bg_app_default)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.build();
			mImgListener = new HealsonImgLoaderListener();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public News getItem(int pos) {
			return dataList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * With a count of 3, ListView expects each getItemViewType result to be 0, 1 or 2. The
		 * adapter passes News.getType through unchanged, so stored types must already be in that
		 * range.
		 */
		@Override
		public int getViewTypeCount() {
			return 3;
		}
		
		@Override
		public int getItemViewType(int position) {
			return dataList.get(position).getType();
		}
		
		@Override
		public View getView(int pos, View converView, ViewGroup parent) {
			CacheItem cacheItem;
			View v;
			// ListView only hands back a convertView of the same view type, so a recycled view's
			// tag holds the fields that the matching branch below filled in.
			int type = getItemViewType(pos);
			if (converView == null) {
				cacheItem = new CacheItem();
				if (type == 0) {
					v = View.inflate(mContext, R.layout.layout_news_item1, null);
					// The type 0 layout has text only; its title view is looked up under
					// R.id.ctime.
					cacheItem.cTitle = (TextView) v.findViewById(R.id.ctime);
					
				} else if (type == 1) {
					v = View.inflate(mContext, R.layout.layout_news_item2, null);
					cacheItem.cImg = (ImageView) v.findViewById(R.id.cimg);
					cacheItem.cTitle = (TextView) v.findViewById(R.id.ctitle);
					
				} else {
					v = View.inflate(mContext, R.layout.layout_news_item3, null);
					cacheItem.cImg = (ImageView) v.findViewById(R.id.cimg);
					cacheItem.cTitle = (TextView) v.findViewById(R.id.ctitle);
				}
				v.setTag(cacheItem);
			} else {
				v = converView;
				cacheItem = (CacheItem)converView.getTag();
				
			}
			
			News news = getItem(pos);
			
			if (type == 0){
				cacheItem.cTitle.setText(news.getTitle());
			}else if(type == 1){
				cacheItem.cTitle.setText(news.getTitle());
				// bg_app_default is shown while loading, for an empty URL and on failure; the
				// images are cached in memory and on disk.
				ImageLoader.getInstance().displayImage(news.getPicUrl(), cacheItem.cImg, options, mImgListener);
			}else{
				cacheItem.cTitle.setText(news.getTitle());
				ImageLoader.getInstance().displayImage(news.getPicUrl(), cacheItem.cImg, options, mImgListener);
			}
			
			return v;
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mChannelId = getArguments().getInt("channelId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_newscomon, container, false);
		mEmptyView = (LinearLayout) v.findViewById(android.R.id.empty);
		mLoadingView = (LoadingLayout) v.findViewById(R.id.loading);
		mListView = (MListView) v.findViewById(R.id.list);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A re-created view reuses the adapter kept from an earlier load. Only a fragment with no
		// adapter yet starts a request.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

		if (mDataAdapter != null) {
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			mListView.setAdapter(mDataAdapter);
		} else {
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			if (mNewsLoader == null) {
				mNewsLoader = new NewsLoader(mContext, this);
			}
			// The first window runs from ten days before now up to now; both ends are formatted as
			// yyyy-MM-dd day strings.
			mlongDate = System.currentTimeMillis();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String endDate = sdf.format(new Date(mlongDate));
			String startDate = sdf.format(new Date(mlongDate-DATE_SEP));
			mNewsLoader.loadNewsByAsync(mChannelId, startDate, endDate);
		}
	}

	@Override
	public void onLoadMore() {
		// With no network, the load-more footer is stopped and a toast is shown instead of
		// starting a request.
		if(!HttpOperation.isNetworkAvailable(mContext)){
			if (mListView != null) {
				mListView.stopLoadMore();
			}
			UtilToast.show(getString(R.string.no_net));
			return;
		}
		if (mNewsLoader == null) {
			mNewsLoader = new NewsLoader(mContext, this);
		}
		// Reuses mlongDate, which LoadSuccess has already moved back, so each call asks for the
		// window just before the last one shown.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String endDate = sdf.format(new Date(mlongDate));
		String startDate = sdf.format(new Date(mlongDate-DATE_SEP));
		mNewsLoader.loadNewsByAsync(mChannelId, startDate, endDate);
	}

	@Override
	public void onRefresh() {}
	
	@Override
	public void LoadSuccess(List<News> data) {
		// A result that arrives after the fragment has been detached is ignored.
		if (getActivity() == null)
			return;
		if (mListView != null) {
			mListView.stopLoadMore();
		}
		if (data != null && data.size() > 0) {
			if (mDataList == null) {
				mDataList = new ArrayList<News>(data);
			} else {
				mDataList.addAll(data);
			}
			if (mDataAdapter == null) {
				mEmptyView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.GONE);
				mDataAdapter = new DataAdapter(mDataList);
				mListView.setAdapter(mDataAdapter);
			} else {
				mDataAdapter.notifyDataSetChanged();
			}
			// After the first window ending now, the next one ends 864,000,000 ms (ten days)
			// earlier. An empty or null result skips this branch and leaves mlongDate as it was.
			mlongDate-=DATE_SEP;
			isFirstLoad = false;
		} else {
			if (isFirstLoad) {
				mEmptyView.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
			}
			// An empty or null result marks the list as having no more pages.
			mListView.hasNoMore();
		}
	}

	@Override
	public void LoadFailed() {
		if (getActivity() == null)
			return;
		// The empty view is shown only if nothing has loaded yet; after that, a failure keeps the
		// rows already shown.
		if (isFirstLoad) {
			mEmptyView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		} else {
			mPageIndex--;
		}
		if (mListView != null) {
			mListView.stopLoadMore();
		}
		UtilToast.show("load error");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mDataAdapter!=null){
			// The clicked position is shifted down by one before indexing the adapter, so list
			// position 1 maps to the first News.
			News newdetail = mDataAdapter.getItem(position - 1);
			if(newdetail!=null){
				Intent intent = new Intent(mContext, NewsDetailActivity.class);
				intent.putExtra("eentry", newdetail);
				startActivity(intent);
			}
		}
	}
}
