/*
 * createPathFile creates a directory tree if it is absent and returns the File either way;
 * copyFile streams source into target in 8 KB chunks.
 */
package com.lanlavio.helper.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件
 */
public final class UtilFile {

	private UtilFile() {
	}

	/**
	 * 建目录（含上级目录）
	 */
	public static File createPathFile(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 复制文件，目标的上级目录不在时先建
	 */
	public static void copyFile(String source, String target) throws IOException {
		File out = new File(target);
		if (out.getParentFile() != null) {
			out.getParentFile().mkdirs();
		}
		InputStream in = new FileInputStream(source);
		try {
			OutputStream os = new FileOutputStream(out);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					os.write(buffer, 0, n);
				}
			} finally {
				os.close();
			}
		} finally {
			// Nested finally blocks close the output before the input, and close the input even
			// when the output cannot be opened.
			in.close();
		}
	}
}
