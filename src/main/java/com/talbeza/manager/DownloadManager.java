/*
 * Downloads a URL with HTTP GET into the external storage root, naming the file after the last
 * path segment, and updates a ProgressDialog as bytes arrive. Any non-200 status returns false
 * before a file is created, I/O failures propagate as exceptions, and the finally block
 * disconnects the connection on every path.
 */
package com.talbeza.manager;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

	public static boolean download(String urlStr, ProgressDialog pd)
			throws Exception {
		URL url = new URL(urlStr);
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		try {
		connection.setConnectTimeout(5000);
		connection.setRequestMethod("GET");

		if (connection.getResponseCode() != 200)
			return false;
		int maxProgress = connection.getContentLength();
		pd.setMax(maxProgress);
		// Total size in megabytes for the label: 3,145,728 bytes gives 3.00.
		float tatal = maxProgress * 1.0f / 1024 / 1024;
		File file = new File(Environment.getExternalStorageDirectory(),
				getFileName(urlStr));
		try (InputStream inputStream = connection.getInputStream();
				FileOutputStream outputStream = new FileOutputStream(file)) {
		byte[] buffer = new byte[1024];
		int len = -1;
		int progress = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
			progress += len;
			pd.setProgress(progress);

			int curr = progress;
			// 格式化
			String pStr = String.format("%.2fM/%.2fM", curr * 1.0f / 1024
					/ 1024, tatal);
			// Label such as "1.50M/3.00M", rebuilt after every 1024-byte read.
			pd.setProgressNumberFormat(pStr);

		}
		}
		return true;
		} finally {
			connection.disconnect();
		}
	}

	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}
}
