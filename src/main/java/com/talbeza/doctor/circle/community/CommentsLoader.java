/*
 * Runs CommentRequest on a new thread for each load and passes the result to an AssessLoadListener
 * through a Handler. The listener is held only through a WeakReference, so a result that arrives
 * after the listener is garbage-collected is dropped.
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 异步获取话题评论列表
 */
public class CommentsLoader {
	private AssessHandler mHandler;
	private Context mContext;

	/**
	 * The Handler is created with no Looper argument. That ties callbacks to the constructing
	 * thread's Looper, and construction throws on a thread that has none.
	 */
	public CommentsLoader(Context context, AssessLoadListener preferLoadLisnter) {
		this.mContext = context.getApplicationContext();
		mHandler = new AssessHandler(preferLoadLisnter);
	}

	/**
	 * There is no cancel. Each call starts its own thread, and overlapping calls deliver in the
	 * order they finish.
	 */
	public void loadAssessByAsync(int topicID) {
		Thread th = new Thread(new AssessRunnable(topicID));
		th.start();
	}

	private class AssessRunnable implements Runnable {
		private int topicid;

		public AssessRunnable(int topicID) {
			this.topicid = topicID;
		}

		public void run() {
			try {
				CommentRequest request = new CommentRequest(mContext);
				final List<Comment> asses = request.toGetComments(topicid);
				// Delivery is delayed by 800 ms even when the response is quick. A null list from
				// toGetComments is still sent as UPDATE_LIST, so LoadSuccess can receive null.
				// LOAD_FAILED is sent only for exceptions that escape to this catch.
				Thread.sleep(800);
				Message msg = new Message();
				msg.what = AssessHandler.UPDATE_LIST;
				msg.obj = asses;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(AssessHandler.LOAD_FAILED);
			}
		}

	}

	private static class AssessHandler extends Handler {
		private static final int UPDATE_LIST = 0x0;
		private static final int LOAD_FAILED = 0x1;
		private WeakReference<AssessLoadListener> mLoadPrefer;

		public AssessHandler(AssessLoadListener assessListener) {
			mLoadPrefer = new WeakReference<AssessLoadListener>(assessListener);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_LIST:
				AssessLoadListener successListener = mLoadPrefer.get();
				if (successListener != null) {
					// The cast is unchecked and relies on UPDATE_LIST carrying only a List of
					// Comment.
					successListener.LoadSuccess((List<Comment>) msg.obj);
				}
				break;
			case LOAD_FAILED:
				AssessLoadListener failedListener = mLoadPrefer.get();
				if (failedListener != null) {
					failedListener.LoadFailed();
				}
				break;
			default:
				break;
			}
		}
	}

	public interface AssessLoadListener {
		void LoadSuccess(List<Comment> asses);

		void LoadFailed();
	}
}
