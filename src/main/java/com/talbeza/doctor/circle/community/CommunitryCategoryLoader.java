/*
 * Loads the community category tabs on a background thread and delivers them to a listener through
 * a Handler. When online it uses CommunitryCategoryRequest, which also refreshes CommCateData;
 * when offline it reads CommCateData. A volatile cancel flag lets the caller suppress delivery of
 * a fetched result.
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talbeza.doctor.circle.TabCategory;
import com.talbeza.net.HttpOperation;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommunitryCategoryLoader {

	private CommunitryCategoryHandler mHandler;
	private Context mContext;
	/**
	 * volatile so the worker thread sees a cancel set from another thread. All threads started by
	 * this loader share the flag, so a new load resets it, and any older thread still running will
	 * deliver too.
	 */
	private volatile boolean cancel = false;

	public CommunitryCategoryLoader(Context context,
			CommunitryCategoryListener classifyList) {
		this.mHandler = new CommunitryCategoryHandler(classifyList);
		this.mContext = context.getApplicationContext();

	}

	/**
	 * Resets the flag, so a cancel issued before this call has no effect on this load.
	 */
	public void loadCommunitryCategoryByAsync() {
		cancel = false;
		Thread th = new Thread(new CommunitryCategoryRunnable());
		th.start();
	}

	/**
	 * Does not interrupt the thread or stop the request. A network fetch still writes the cache,
	 * and only the success message is withheld.
	 */
	public void cancel() {
		cancel = true;
	}

	private class CommunitryCategoryRunnable implements Runnable {

		public CommunitryCategoryRunnable() {
		}

		public void run() {
			try {
				List<TabCategory> categories=null;
				if (HttpOperation.isNetworkAvailable(mContext)) {
					CommunitryCategoryRequest request = new CommunitryCategoryRequest(
							mContext);
					categories = request
							.toGetCommunitryCategory();
				} else {
					categories = CommCateData.loadCommCate(mContext);
				}
				// The flag is checked only after the fetch completes, so cancelling during the
				// fetch still costs the full request.
				if (cancel)
					return;
				Message msg = new Message();
				msg.what = CommunitryCategoryHandler.UPDATE_CATEGORY_LIST;
				msg.obj = categories;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				// The failure path ignores the cancel flag, so LoadCommunitryCategoryFailed can
				// still arrive after cancel.
				mHandler.sendEmptyMessage(CommunitryCategoryHandler.LOADING_FAILED);
			}
		}
	}

	private static class CommunitryCategoryHandler extends Handler {

		private static final int UPDATE_CATEGORY_LIST = 0x0;
		private static final int LOADING_FAILED = 0x1;
		private WeakReference<CommunitryCategoryListener> mLoadPrefer;

		public CommunitryCategoryHandler(
				CommunitryCategoryListener categoryListener) {
			this.mLoadPrefer = new WeakReference<CommunitryCategoryListener>(
					categoryListener);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_CATEGORY_LIST:
				CommunitryCategoryListener communitryListener = mLoadPrefer
						.get();
				if (communitryListener != null) {
					communitryListener.LoadCommunitryCategorySuccess((List<TabCategory>) msg.obj);
				}
				break;
			case LOADING_FAILED:
				CommunitryCategoryListener categoryFailLoadListener = mLoadPrefer
						.get();
				if (categoryFailLoadListener != null)
					categoryFailLoadListener.LoadCommunitryCategoryFailed();
				break;
			default:
				break;
			}
		}
	}

	public interface CommunitryCategoryListener {
		void LoadCommunitryCategorySuccess(List<TabCategory> categories);
		void LoadCommunitryCategoryFailed();
	}
}
