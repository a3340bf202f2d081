/*
 * Writes a bitmap as a JPEG at quality 100 into an Image folder on external storage and returns
 * the file path, or null when external storage is not mounted.
 */
package com.talbeza.doctor.circle.community;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveBitmap {

	private static boolean ExistSDCard() {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	public static String saveBitmap(String pname, Bitmap mbitmap) {
		String fname = null;
		if (ExistSDCard()) {
			File f2 = new File("/sdcard/Image/");
			// Creates the folder if it is missing; mkdirs simply returns false when the folder
			// already exists.
			f2.mkdirs();
			fname = "/sdcard/Image/" + pname;
			File myCaptureFile = new File(fname);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(myCaptureFile);
				mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The path is returned whenever storage is mounted, whether or not the write succeeded,
		// because write errors are only printed.
		return fname;
	}

}
