/*
 * Copies the bundled database out of the app's raw resources into the app data directory on a
 * background thread, and reports the result back through a Handler. The copy goes to a temporary
 * file that is synced and then renamed, so the final name only ever holds a complete file. An
 * existing file is reused without copying. Outcomes arrive as DB_FINISHED, DB_NOT_FOUND or
 * DB_EXCEPTION, delivered on the constructing thread to a weakly held listener.
 */
package com.talbeza.doctor.main.more.addr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class DBManager {
	
	public static final String PACKAGE_NAME = DoctorApplication.getAppPackageName();
	// 应用的数据目录(即 /data/data/<包名>；多用户时在 /data/user/<n>/ 下，写死的路径不可用)
	public static final String DB_PATH = DoctorApplication.getCtx().getApplicationInfo().dataDir;
	public static final String DB_NAME = "city_07_09.db";// 保存的数据库文件名  
	
	public static final int DB_FINISHED = 0;
	public static final int DB_NOT_FOUND = 1;
	public static final int DB_EXCEPTION = 2;
	
	private Context context;
	private final int BUFFER_SIZE = 20480; // 缓冲区大小
	private DBHandler handler;
	
	DBManager(Context context, OnCreateDBListener listener) {
		this.context = context;
		// The handler takes the Looper of the calling thread, so listener callbacks run there
		// rather than on the copy thread.
		handler = new DBHandler(listener);
	}
	
	public interface OnCreateDBListener {
		abstract void onFilished();
		abstract void onError(String msg);
	}
	
	private class DBHandler extends Handler {
		private WeakReference<OnCreateDBListener> weakReference;
		
		public DBHandler(OnCreateDBListener listener) {
			this.weakReference = new WeakReference<OnCreateDBListener>(listener);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// If the listener has already been garbage collected, the result is dropped silently.
			OnCreateDBListener listener = weakReference.get();
			if (listener != null) {
				switch (msg.what) {
				case DB_FINISHED:
					listener.onFilished();
					break;
				case DB_NOT_FOUND:
					listener.onError("没有找到文件");
					break;
				case DB_EXCEPTION:
					listener.onError("读取文件");
					break;
				}
			}
		}
	}
	
	public void openDatabase() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				openDatabase(DB_PATH + "/" + DB_NAME);
			}
		}).start();
	}
	
	private void openDatabase(String dbfile) {
		try {
			File myFile = new File(dbfile);
			if (!myFile.exists()) {
				File tmpFile = new File(dbfile + ".tmp");
				try (InputStream is = context.getResources().openRawResource(R.raw.city_07_09);
						FileOutputStream fos = new FileOutputStream(tmpFile)) {
					byte[] buffer = new byte[BUFFER_SIZE];
					int count = 0;
					// read returns -1 at end of stream, which ends the loop; the 20480-byte buffer
					// is never empty, so a read does not return 0 mid-stream.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					// Forces the bytes to storage before the rename, so a crash cannot leave a
					// renamed but incomplete file.
					fos.getFD().sync();
				}
				if (!tmpFile.renameTo(myFile)) {
					tmpFile.delete();
					throw new IOException("rename failed");
				}
			}
			handler.sendMessage(handler.obtainMessage(DB_FINISHED));
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(DB_NOT_FOUND));
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(DB_EXCEPTION));
		}
	}
}
