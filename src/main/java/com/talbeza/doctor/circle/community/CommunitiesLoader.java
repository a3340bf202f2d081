/*
 * Loads one page of community topics on a background thread and posts the list to a
 * CommunityLoadListener through a Handler. The data comes from CommunitryRequest when
 * HttpOperation reports network, and otherwise from the CommListData cache. The listener is held
 * weakly, and callbacks run on the Looper of the thread that built the loader.
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talbeza.net.HttpOperation;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommunitiesLoader {
	private CommunityHandler mHandler;
	private Context mContext;
	/**
	 * The Handler binds to this thread's Looper, so the loader must be built on a Looper thread
	 * such as the main thread.
	 */
	public CommunitiesLoader(Context context,CommunityLoadListener communityLoadListener) {
		mHandler=new CommunityHandler(communityLoadListener);
		this.mContext = context.getApplicationContext();
	}
	/**
	 * catalogId also serves as the channel key for the offline cache. pageSize is used only by the
	 * network request, so offline results return whatever rows are stored for that page.
	 */
	public void loadCommiuntyByAsync(int catalogId, int pageIndex,
			int pageSize) {
		Thread th = new Thread(new CommunityRunnable(catalogId, pageIndex,
				pageSize));
		th.start();
	}

	private class CommunityRunnable implements Runnable {
		private int catalogid;
		private int pageIndex;
		private int pageSize;

		public CommunityRunnable(int catalogid, int pageIndex, int pageSize) {
			this.catalogid = catalogid;
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
		}

		public void run() {
			try {
				List<Community> communities = null;
				if (HttpOperation.isNetworkAvailable(mContext)) {
					CommunitryRequest request = new CommunitryRequest(mContext);
					communities = request.toGetCommunitries(catalogid, pageIndex,pageSize);
				} else {
					// The arguments go in (pindex, channel) order, which is the reverse of the
					// network call above. With nothing cached, this yields null.
					communities = CommListData.loadCommListByPageIndex(mContext, pageIndex, catalogid);
				}
				Message msg = new Message();
				msg.what = CommunityHandler.UPDATE_LIST;
				msg.obj = communities;
				// A null list is delivered through LoadSuccess, not LoadFailed. Callers must
				// handle null there.
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(CommunityHandler.LOAD_FAILED);
			}
		}

	}

	private static class CommunityHandler extends Handler {
		private static final int UPDATE_LIST = 0x0;
		private static final int LOAD_FAILED = 0x1;
		private WeakReference<CommunityLoadListener> mLoadPrefer;

		public CommunityHandler(CommunityLoadListener communityLoadListener) {
			mLoadPrefer = new WeakReference<CommunityLoadListener>(
					communityLoadListener);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_LIST:
				CommunityLoadListener successListener = mLoadPrefer.get();
				if (successListener != null) {
					successListener.LoadSuccess((List<Community>) msg.obj);
				}
				break;
			case LOAD_FAILED:
				CommunityLoadListener failedListener = mLoadPrefer.get();
				if (failedListener != null) {
					failedListener.LoadFailed();
				}
				break;
			default:
				break;
			}
		}
	}

	public interface CommunityLoadListener {
		void LoadSuccess(List<Community> Communities);

		void LoadFailed();
	}

}
