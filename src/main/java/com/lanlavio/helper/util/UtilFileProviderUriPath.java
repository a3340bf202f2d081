package com.lanlavio.helper.util;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.lanlavio.helper.app.AppApplication;

import java.io.File;

/**
 * 文件路径与 Uri 互转：7.0 起经 FileProvider（res/xml/lanlavio_file_paths.xml 的 root-path "app_root_path"），
 * 之前为 file:// Uri
 */
public final class UtilFileProviderUriPath {

	private UtilFileProviderUriPath() {
	}

	/**
	 * @param providerName 以 "." 开头时接在包名后，如 ".fileprovider"
	 */
	public static Uri toUri(String path, String providerName) {
		File file = new File(path);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			AppApplication app = AppApplication.INSTANCE;
			String authority = providerName.startsWith(".") ? app.getPackageName() + providerName : providerName;
			return FileProvider.getUriForFile(app, authority, file);
		}
		return Uri.fromFile(file);
	}

	/**
	 * @param rootName FileProvider 的根路径段，如 "/app_root_path"；file:// Uri 直接取路径
	 */
	public static String toPath(String rootName, Uri uri) {
		String path = uri.getPath();
		if (!"file".equals(uri.getScheme()) && path != null && path.startsWith(rootName + "/")) {
			return path.substring(rootName.length());
		}
		return path;
	}
}
