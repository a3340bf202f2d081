/*
 * Submits a comment on a background thread and reports the outcome on the thread that created the
 * loader. Each call to loadSubmitCommentByAsync starts a new thread, which runs
 * SubmitCommentRequest and posts message 0 for success or 1 for failure. The handler then calls
 * the listener, but only if the listener is still reachable.
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SubmitCommentLoader {

	private SubmitCommentHandler mHandler;
	private Context mContext;

	public SubmitCommentLoader(Context context, SubmitCommentListener listener) {
		// The handler binds to the looper of the thread that creates it, so the loader must be
		// built on a thread that has a looper, usually the main thread.
		mHandler = new SubmitCommentHandler(listener);
		mContext = context.getApplicationContext();
	}

	public static interface SubmitCommentListener {
		public void SubmitCommentSuccess();

		public void SubmitCommentFailed();
	}

	/**
	 * The handler is static and holds the listener only weakly, so a pending message does not keep
	 * a closed screen alive; a listener that has been collected simply gets no callback.
	 */
	private static class SubmitCommentHandler extends Handler {

		private WeakReference<SubmitCommentListener> mLoadPrefer;

		public SubmitCommentHandler(SubmitCommentListener listener) {
			mLoadPrefer = new WeakReference<SubmitCommentListener>(listener);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				SubmitCommentListener listener = mLoadPrefer.get();
				if (listener != null)
					listener.SubmitCommentSuccess();
				break;
			case 1:
				SubmitCommentListener listener1 = mLoadPrefer.get();
				if (listener1 != null)
					listener1.SubmitCommentFailed();
				break;
			}
		}
	}

	private class SubmitCommentRunnable implements Runnable {

		private int topicid;
		private String comment;
		private String author;
		private String date;

		public SubmitCommentRunnable(int id, String comment, String author,
				String date) {
			topicid = id;
			this.comment = comment;
			this.author = author;
			this.date = date;
		}

		@Override
		public void run() {
			try {
				boolean result = new SubmitCommentRequest(mContext).toSubmit(
						topicid, comment, author, date);
				if (result) {
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(1);
			}

		}

	}

	public void loadSubmitCommentByAsync(int id, String comment,
			String author, String date) {
		Thread thread = new Thread(new SubmitCommentRunnable(id, comment,
				author, date));
		thread.start();
	}

}
