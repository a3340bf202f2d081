/*
 * Loads news categories off the main thread and delivers them to a listener through a Handler. A
 * new thread fetches from the network when it is available, otherwise reads the local table. It
 * then posts what 0 with the list, or what 1 on an exception. The handler passes these to
 * LoadNewsCategorySuccess or LoadNewsCategoryFailed.
 */
package com.talbeza.doctor.circle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talbeza.net.HttpOperation;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewsCategoryLoader {
	private Context mContext;
	/**
	 * Built in the constructor, so the callbacks run on the Looper of the constructing thread.
	 */
	private NewsCategoryHandler mHandler;
	
	public NewsCategoryLoader(Context cxt, NewsCategoryListener listener) {
		mHandler = new NewsCategoryHandler(listener);
		// Keeps the application context so the background thread does not hold on to an activity.
		mContext = cxt.getApplicationContext();
	}
	
	public void loadNewsCategoryByAsync(String channelId){
		Thread thread = new Thread(new NewsCategoryRunnable(channelId));
		thread.start();
	}
	
	private class NewsCategoryRunnable implements Runnable {
		private String channelID;

		public NewsCategoryRunnable(String id) {
			channelID = id;
		}

		@Override
		public void run() {
			try{
				//如果网络可用就从网络加载数据，再保存到本地 ，否则直接从本地加载
				List<TabCategory> list = null;
				boolean network = HttpOperation.isNetworkAvailable(mContext);
				if (network) {
					list = new NewsCategoryRequest(mContext).toGetNewsCategory(channelID);
				}else{
					list = NewsCateData.loadNewsCate(mContext);
				}
				Message message = new Message();
				message.what = 0;
				// The list may be null, for example offline with an empty table or after a failed
				// parse, and it is still sent as success.
				message.obj = list;
				mHandler.sendMessage(message);
			}catch(Exception e){
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	private static class NewsCategoryHandler extends Handler {

		/**
		 * Weak, so a finished load does not keep the listener alive; results for a collected
		 * listener are dropped.
		 */
		private WeakReference<NewsCategoryListener> mLoadPrefer;

		public NewsCategoryHandler(NewsCategoryListener prefer) {
			mLoadPrefer = new WeakReference<NewsCategoryListener>(prefer);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				NewsCategoryListener fs = mLoadPrefer.get();
				if (fs != null) {
					fs.LoadNewsCategorySuccess((List<TabCategory>)msg.obj);
				}
				break;
			}
			case 1: {
				NewsCategoryListener fs = mLoadPrefer.get();
				if (fs != null) fs.LoadNewsCategoryFailed();
				break;
			}
			}
		}
	}
	
	public interface NewsCategoryListener {
		void LoadNewsCategorySuccess(List<TabCategory> cates);

		void LoadNewsCategoryFailed();
	}
}
