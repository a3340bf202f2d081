/*
 * Fetches a channel's news off the main thread and reports back on the thread that built the
 * loader. Each loadNewsByAsync call starts a new thread running NewRunnable. It uses NewsRequest
 * when the network is up and the local cache in NewsListData otherwise. It posts message 0 with
 * the list, which may be null, or message 1 on any exception, and NewHandler turns these into
 * LoadSuccess or LoadFailed.
 */
package com.talbeza.doctor.circle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talbeza.net.HttpOperation;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewsLoader {

	private Context mContext;
	private NewHandler mHandler;

	/**
	 * Holds the listener only weakly, so the loader does not keep it alive; if the listener has
	 * been collected, the message is dropped.
	 */
	private static class NewHandler extends Handler {
		private WeakReference<NewsLoadListener> mLoadPrefer;

		public NewHandler(NewsLoadListener loadListener) {
			mLoadPrefer = new WeakReference<NewsLoadListener>(loadListener);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					NewsLoadListener loadPrefer = mLoadPrefer.get();
					if (loadPrefer != null) {
						loadPrefer.LoadSuccess((List<News>) msg.obj);
					}
					break;
				}
				case 1: {
					NewsLoadListener loadPrefer = mLoadPrefer.get();
					if (loadPrefer != null) {
						loadPrefer.LoadFailed();
					}
					break;
				}
			}
		}
	};

	public NewsLoader(Context context, NewsLoadListener loadListener) {
		// Only the application context is kept, so the worker threads do not hold on to an
		// Activity.
		mContext = context.getApplicationContext();
		// The no-argument Handler binds to the constructing thread's Looper, so the loader must be
		// built on a thread that has one, and the callbacks run there.
		mHandler = new NewHandler(loadListener);
	}

	public void loadNewsByAsync(int channelId, String startDate, String endDate) {
		new Thread(new NewRunnable(channelId, startDate, endDate)).start();
	}

	private class NewRunnable implements Runnable {
		private int channelID;
		private String startDate;
		private String endDate;

		public NewRunnable(int channelId, String startDate, String endDate) {
			this.channelID = channelId;
			this.startDate = startDate;
			this.endDate = endDate;
		}

		@Override
		public void run() {
			try {
				// check network
				List<News> list = null;
				if (HttpOperation.isNetworkAvailable(mContext)) {
					NewsRequest request = new NewsRequest(mContext);
					list = request.toGetNews(channelID,startDate,endDate);
				}else{
					// The offline path ignores startDate and endDate and returns every cached row
					// for the channel.
					list = NewsListData.loadNewsListByPublicDate(mContext, channelID);
				}
				// post data
				Message msg = new Message();
				msg.what = 0;
				msg.obj = list;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	public interface NewsLoadListener {
		public void LoadSuccess(List<News> data);

		public void LoadFailed();
	}
}
