/*
 * Compresses an image on a new background thread, either from a content Uri or from a source file
 * into a destination file. Each worker fills a Message with the output path or a failure text and
 * posts it. PhotoHandler then calls onSuccess or onFaild on the handler's thread. Compresser is
 * its own listener with empty callbacks, so a subclass overrides them to receive results.
 */
package com.talbeza.doctor.bitmap;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.talbeza.utils.CameraUtils;
import com.talbeza.utils.CtxUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

public class Compresser implements CompressListener{
	private static final int PHOTO_COMPRESS_FINISHED = 100;
	private static final int PHOTO_COMPRESS_ERROR = 101;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs Compresser, so
	 * that thread needs a Looper.
	 */
	private PhotoHandler handler;
	
	public Compresser() {
		super();
		handler = new PhotoHandler(this);
	}

	public void compress(final Uri photoUri, final long maxWidth) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The message is taken before compressing so that the success branch and the catch
				// branch fill the same one.
				Message msg = handler.obtainMessage();
				try {
					//压缩图片
					String filePath = CameraUtils.compressToFile(CtxUtils.getCtx(), photoUri, maxWidth);
					if (filePath != null) {
						msg.what = PHOTO_COMPRESS_FINISHED;
						msg.obj = filePath;
					} else {
						msg.what = PHOTO_COMPRESS_ERROR;
						msg.obj = "压缩图片失败";
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					msg.what = PHOTO_COMPRESS_ERROR;
					msg.obj = "压缩图片失败";
				}
				// Only FileNotFoundException is caught; any other exception ends the thread before
				// this send, and no callback runs.
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}
	
	public void compress(final File srcFile, final File desFile, final long maxWidth) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					//压缩图片
					String filePath = CameraUtils.compressToFile(srcFile, desFile, maxWidth);
					if (filePath != null) {
						msg.what = PHOTO_COMPRESS_FINISHED;
						msg.obj = filePath;
					} else {
						msg.what = PHOTO_COMPRESS_ERROR;
						msg.obj = "压缩图片失败";
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					msg.what = PHOTO_COMPRESS_ERROR;
					msg.obj = "压缩图片失败";
				}
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}

	@Override
	public void onSuccess(String path) {
		
	}

	@Override
	public void onFaild(String msg) {
		
	}
	
	private static class PhotoHandler extends Handler {
		/**
		 * Weak, so a pending message does not keep the listener alive; if it has been collected,
		 * the message is dropped.
		 */
		private WeakReference<CompressListener> listenerReference;

		public PhotoHandler(CompressListener listener) {
			listenerReference = new WeakReference<CompressListener>(listener);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			CompressListener listener = listenerReference.get();
			if (listener == null) {
				return;
			}
			switch (msg.what) {
			case PHOTO_COMPRESS_FINISHED:
				listener.onSuccess((String) msg.obj);
				break;
			case PHOTO_COMPRESS_ERROR:
				listener.onFaild((String) msg.obj);
				break;
			}
		}
	};
}
