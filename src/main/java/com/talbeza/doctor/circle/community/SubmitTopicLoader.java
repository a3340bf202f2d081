/*
 * Posts a new community topic on a background thread and reports the outcome to a listener.
 * loadSubmitTopicByAsync starts a thread running SubmitTopicRunnable. That runnable builds the
 * form fields, attaches a picture only if its Uri resolves to an existing file, and posts to the
 * section's add URL. It then sends message 0 for success or 1 for any failure, and
 * SubmitTopicHandler delivers that on the Looper of the thread that built the loader.
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talbeza.net.HealLog;
import com.talbeza.net.HttpOperation;

import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步发布话题: 标题、内容、板块、作者、日期及图片(可选), 以表单文件方式提交
 */
public class SubmitTopicLoader {

	private SubmitTopicHandler mHandler;
	private Context mContext;

	public SubmitTopicLoader(Context context, SubmitTopicListener listener) {
		// Binds to the current thread's Looper, so the loader must be created on a thread that has
		// one, such as the main thread.
		mHandler = new SubmitTopicHandler(listener);
		mContext = context.getApplicationContext();
	}

	public static interface SubmitTopicListener {
		public void SubmitTopicSuccess();

		public void SubmitTopicFailed();
	}

	private static class SubmitTopicHandler extends Handler {

		/**
		 * Weak, so an unfinished upload does not keep the listener alive; once the listener is
		 * collected the result is dropped.
		 */
		private WeakReference<SubmitTopicListener> mLoadPrefer;

		public SubmitTopicHandler(SubmitTopicListener listener) {
			mLoadPrefer = new WeakReference<SubmitTopicListener>(listener);
		}

		@Override
		public void handleMessage(Message msg) {
			SubmitTopicListener listener = mLoadPrefer.get();
			if (listener == null)
				return;
			switch (msg.what) {
			case 0:
				listener.SubmitTopicSuccess();
				break;
			case 1:
				listener.SubmitTopicFailed();
				break;
			}
		}
	}

	private class SubmitTopicRunnable implements Runnable {

		private int section;
		private String title;
		private String content;
		private Uri img;
		private String author;
		private String date;

		public SubmitTopicRunnable(int section, String title, String content,
				Uri img, String author, String date) {
			this.section = section;
			this.title = title;
			this.content = content;
			this.img = img;
			this.author = author;
			this.date = date;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("title", title);
				params.put("content", content);
				params.put("author", author);
				params.put("publishDate", date);
				Map<String, File> files = new HashMap<String, File>();
				// Without an image, or when its path cannot be resolved or the file is gone, the
				// topic is sent with no picture.
				if (img != null) {
					// 拍照保存的文件路径或相册返回的content Uri
					String path = getAbsolutePath(mContext, img);
					if (path != null && new File(path).exists()) {
						files.put("picture", new File(path));
					}
				}
				String url = HttpOperation.BASE_URL + "/community/add/" + section;
				String result = new HttpOperation().connectPostbyFile(url, params, files);
				HealLog.e(url);
				HealLog.debugLog(result);
				mHandler.sendEmptyMessage(isSuccess(result) ? 0 : 1);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Empty text, invalid JSON or a missing status key all give false; only a status of exactly
	 * "success" passes.
	 */
	private boolean isSuccess(String result) {
		if (TextUtils.isEmpty(result)) {
			return false;
		}
		try {
			return "success".equals(new JSONObject(result).getString("status"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void loadSubmitTopicByAsync(int section, String title,
			String content, Uri img, String author, String date, int photoPath) {
		// Each call starts its own thread, so repeated calls submit in parallel.
		Thread thread = new Thread(new SubmitTopicRunnable(section, title,
				content, img, author, date));
		thread.start();
	}

	/**
	 * @return 图片Uri对应的文件路径, 找不到时为null
	 */
	public String getAbsolutePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// Content Uris are looked up through the media DATA column, taking the first row. The
			// cursor is always closed, and any failure yields null.
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
