/*
 * Sends a praise for a topic on a background thread and reports the result on the thread that
 * created the loader. The worker runs SubmitPraiseRequest and reads "status" and "errMsg" from the
 * reply. It then posts message 0 for success or 1 for failure, with a text attached. The handler
 * passes that text to the listener if the listener is still reachable.
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talbeza.net.HealLog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitPraiseLoader {

	private SubmitPraiseHandler mHandler;
	private Context mContext;

	public SubmitPraiseLoader(Context context, SubmitPraiseListener listener) {
		mHandler = new SubmitPraiseHandler(listener);
		mContext = context.getApplicationContext();
	}

	public static interface SubmitPraiseListener {
		public void SubmitPraiseSuccess(String result);

		public void SubmitPraiseFailed(String result);
	}

	/**
	 * Holds the listener only weakly, so a pending message does not keep a closed screen alive.
	 */
	private static class SubmitPraiseHandler extends Handler {

		private WeakReference<SubmitPraiseListener> mLoadPrefer;

		public SubmitPraiseHandler(SubmitPraiseListener listener) {
			mLoadPrefer = new WeakReference<SubmitPraiseListener>(listener);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				SubmitPraiseListener listener = mLoadPrefer.get();
				// msg.obj carries the server's errMsg, or a fixed error text when the reply could
				// not be used.
				if (listener != null)
					listener.SubmitPraiseSuccess((String) msg.obj);
				break;
			case 1:
				SubmitPraiseListener listener1 = mLoadPrefer.get();
				if (listener1 != null)
					listener1.SubmitPraiseFailed((String) msg.obj);
				break;
			}
		}
	}

	private class SubmitPraiseRunnable implements Runnable {

		private int topicid;
		private String author;
		private String date;

		public SubmitPraiseRunnable(int topicid, String author, String date) {
			this.topicid = topicid;
			this.author = author;
			this.date = date;
		}

		@Override
		public void run() {
			String result;
			try {
				result = new SubmitPraiseRequest(mContext).toSubmit(topicid,
						author, date);
				// parseResult posts the outcome itself; any exception here, including JSON errors
				// it throws, becomes a failure with the fixed error text.
				parseResult(result);
			} catch (Exception e) {
				mHandler.sendMessage(mHandler.obtainMessage(1, "出错了!"));
			}

		}

	}

	public void loadSubmitPraiseByAsync(int topicId, String author, String date) {
		Thread thread = new Thread(new SubmitPraiseRunnable(topicId, author,
				date));
		thread.start();
	}

	private void parseResult(String result) throws JSONException {
		if (HealLog.DEBUG) {
			HealLog.debugLog("parseResult:" + result);
		}
		if (result != null && result.length() > 0) {
			JSONObject jsonObj = new JSONObject(result);
			String res, errMsg;
			res = jsonObj.getString("status");
			// Both keys are required: getString throws if either one is missing, and run then
			// reports a failure.
			errMsg = jsonObj.getString("errMsg");
			if (!TextUtils.isEmpty(res)) {
				Message msg = Message.obtain();
				// Any status other than exactly "success" maps to failure, and errMsg is passed
				// along in both cases.
				msg.what = res.equals("success") ? 0 : 1;
				msg.obj = errMsg;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(1, "出错了!"));
			}
		} else {
			mHandler.sendMessage(mHandler.obtainMessage(1, "出错了!"));
		}
	}

}
