/*
 * Fetches the server's current time for a fragment, stores it through
 * DoctorApplication.setCurSysDate and notifies a listener. loadCurSysTime keeps the listener and
 * cache flag in fields, creates one Loader on first use and reuses it. Every request passes
 * getActivity() as its context, so the fragment must be attached to an activity when it loads or
 * retries. Failures are retried three times before onTimeError is called.
 */
package com.talbeza.doctor.base;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.net.StringRequest;

/**
 * 
 * 说明：获取当前时间的frg
 */
public abstract class BaseTimeFrg extends BaseFrg {

	
	public interface OnTimeListener{
		void onTimeSuccess();
		void onTimeError(String msg);
	}
	
	private Loader<StringRequest> timeLoader;
	private OnTimeListener timeListener;
	private boolean timeIsCache;
	
	//获取系统当前时间
	protected void loadCurSysTime(final boolean isCache,final OnTimeListener listener){
						timeListener = listener;
						timeIsCache = isCache;
						if(timeLoader==null){
								timeLoader = new Loader<StringRequest>() {
									// Counts consecutive failures; a success from either the
									// network or the cache sets it back to 0.
									private int count = 0;
									@Override
									public void onSuccess(StringRequest request) {
										super.onSuccess(request);
										loadSysTimeSuccess(request);
									}
									private void loadSysTimeSuccess(StringRequest request) {
										count = 0;
										DoctorApplication
												.setCurSysDate(request.getResults());
										if(timeListener!=null){
											timeListener.onTimeSuccess();
										}
										
									}
									@Override
									public void onCacheSuccess(StringRequest request) {
										super.onCacheSuccess(request);
										loadSysTimeSuccess(request);
									}
									@Override
									public void onError(String msg) {
										super.onError(msg);
										// Example with every request failing: count goes to 1 and
										// 2 (retry with cache result off), then 3 (retry with
										// cache result on), then 4, which resets it to 0 and calls
										// onTimeError with the last message.
										count++;
										if(count<3){
											LoadConfig loadConfig = LoadConfig.getInstance()
													.setCache(timeIsCache)
													.setCacheResult(false)
													.setNewHttpConn(true).setCacheTime(
															300L);
											timeLoader.loadAssessByAsync(
													Url.getSysTimeUrl(), BaseTimeFrg.this.getActivity(),
													loadConfig);
										}else if(count==3){
											LoadConfig loadConfig = LoadConfig.getInstance()
													.setCache(timeIsCache)
													.setCacheResult(true)
													.setNewHttpConn(true).setCacheTime(
															300L);
											timeLoader.loadAssessByAsync(
													Url.getSysTimeUrl(), BaseTimeFrg.this.getActivity(),
													loadConfig);
										}else{
											count = 0;
											if(timeListener!=null){
												timeListener.onTimeError(msg);
											}
										}
									}
								};
						}
						
						// The first request of each call always uses setCacheResult(false) and a
						// cache time of 300, whatever the count is.
						LoadConfig loadConfig = LoadConfig.getInstance().setCache(isCache)
								.setCacheResult(false).setNewHttpConn(true).setCacheTime(300L);
						timeLoader.loadAssessByAsync(Url.getSysTimeUrl(),
								getActivity(), loadConfig);
	}
}
