/*
 * Base for list screens that page data from a local URL cache held in BaseDBServer. Subclasses set
 * saveUrl, saveParams, listView and adapter and implement the four abstract hooks; loadData then
 * either shows cached pages or asks for fresh ones. Network results go to loadCloudSuccess, which
 * prepends them, and cache results go to loadLocalSucess, which appends them. first and last track
 * the two ends of datas.
 */
package com.talbeza.doctor.base;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.utils.CalendarUtils;
import com.talbeza.widget.MListView;

import java.util.ArrayList;
import java.util.List;

public abstract class  PageCacheActivity<T> extends BaseActivity {

	protected int pageSize = 10;
	protected MListView listView;
	protected BaseDBServer baseDBServer;
	/**
	 * 当前保存的地址
	 */
	protected String saveUrl = "";
	/**
	 * 当前保存的参数
	 */
	protected String saveParams = "";
	/**
	 * 当前适配器中第一条数据
	 */
	protected T first;
	/**
	 * 当前适配器中最后一条数据
	 */
	protected T last;
	protected UrlCache urlCache;
	protected BaseAdapter adapter ;
	protected List<T> datas = new ArrayList<T>();
	/**
	 * When true, the next loadLocalSucess empties datas and clears both ends before appending,
	 * then sets this back to false.
	 */
	protected boolean isRefresh = false;
	
	//开启数据库
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseDBServer = BaseDBServer.getInstance(this);
	}
	
	protected void loadData() {
		initLoader();
		// 查找缓存信息
		urlCache = baseDBServer.queryUrl(saveUrl, saveParams);
		if(urlCache!=null){
			// The cache counts as fresh when overdue and now differ by at most cacheTime in either
			// direction. For example, overdue 1000, now 1200 and cacheTime 300 give a gap of 200,
			// so cached data is used.
			if (Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) <= urlCache
					.getCacheTime()) {
				List<T> cacheDatas = getCacheDatas();
				if(cacheDatas.isEmpty()){
						if(first==null){
							loadNewDatas();
						}else{
							loadMoreDatas();
						}
				}else{
					if(first==null){
						first = cacheDatas.get(0);
					}
					last = cacheDatas.get(cacheDatas.size()-1);
					// A page shorter than pageSize (default 10) asks for more data before the
					// cached rows are appended to datas.
					if(cacheDatas.size()<pageSize){
						loadMoreDatas();
					}
					datas.addAll(cacheDatas);
					adapter.notifyDataSetChanged();
					listView.stopLoadMore();
				}
			}else{
				loadNewDatas();
			}
		}else{
			loadNewDatas();
		}
	}
	
	
	 //加载网络数据
    protected void loadCloudSuccess(List<T> temp){
    	this.dismissLoading();
    	listView.setRefreshTime(CalendarUtils.getFormatNowTime());
    	listView.stopRefresh();
    	// Network items go to the front of the list and only first moves; last keeps pointing at
    	// the cached end.
    	if(temp.isEmpty()){
			showToast("没有更多数据了");
		}else{
			datas.addAll(0, temp);
			first = temp.get(0);
			adapter.notifyDataSetChanged();
		}
    }
	
	
	//加载到缓存数据
	protected void loadLocalSucess(UrlCache urlCache){
			this.dismissLoading();
			listView.stopLoadMore();
			if(isRefresh){
				isRefresh = false;
				first = null;
				last = null;
				datas.clear();
			}
			
			this.urlCache = baseDBServer.queryUrl(saveUrl, saveParams);
			// Reads the cache row again instead of reusing the field; if it is missing or outside
			// its window, nothing is appended, though loading has already been dismissed.
			if (this.urlCache!=null&&Math.abs(this.urlCache.getOverdue() - System.currentTimeMillis()) <= this.urlCache.getCacheTime()) {
				List<T> temp = getCacheDatas();
				if(temp.isEmpty()){
					if(first!=null){
						showToast("没有更多数据了");
					}
				}else{
					last = temp.get(temp.size()-1);
					if(first==null){
						first = temp.get(0);
					}else{
						if(temp.size()<pageSize){
							showToast("没有更多数据了");
						}
					}
					datas.addAll(temp);
					adapter.notifyDataSetChanged();
				}
			}
	}
	
	//获取初始化加载器
	protected abstract void initLoader();
	
	protected abstract void loadNewDatas();
	
	protected abstract void loadMoreDatas();
	
	protected abstract List<T> getCacheDatas();
	


}
