/*
 * Abstract activity that gets a photo from the gallery or camera, optionally passes it through the
 * system crop activity, and hands the final file path to resultPhotoPath. The three request codes
 * tie each onActivityResult call to the step that started it. cameraUri, cropUri and imageView
 * carry state from starting an activity to handling its result, and the two URIs are saved and
 * restored with the instance state so they survive recreation. getCrop decides whether and how
 * cropping happens, and getCameraAbsolutePath decides where output files go.
 */
package com.lanlavio.helper.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lanlavio.helper.app.AppPictureInterface;
import com.lanlavio.helper.entity.AppCrop;
import com.lanlavio.helper.http.Http;
import com.lanlavio.helper.permission.PermissionsResultAction;
import com.lanlavio.helper.sign.SignVerifier;
import com.lanlavio.helper.util.UtilApp;
import com.lanlavio.helper.util.UtilFile;
import com.lanlavio.helper.util.UtilFileProviderUriPath;
import com.lanlavio.helper.util.UtilPermissionManager;
import com.lanlavio.helper.util.UtilSDCard;
import com.lanlavio.helper.util.UtilToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片适配处理器
 *
 */
public abstract class AppPictureActivity extends AppActivity implements AppPictureInterface {
	/**
	 * Request codes passed to startActivityForResult; onActivityResult dispatches on them.
	 */
	public final static int REQUEST_ALBUM = 4001;// 相册
	public final static int REQUEST_CAMERA = 4002;// 相机
	public final static int REQUEST_CROP = 4003;// 裁切

	/**
	 * File the camera writes into; set by createCameraUri just before the camera starts and read
	 * back when its result arrives.
	 */
	private Uri cameraUri;
	/**
	 * Destination of the cropped image, set by createCropUri when the crop starts.
	 */
	private Uri cropUri;
	/**
	 * View passed back to resultPhotoPath; null when the no-argument start methods are used.
	 */
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (cameraUri != null) {
			// Only the path part is stored; onRestoreInstanceState rebuilds a file URI from it.
			outState.putString("d", cameraUri.getPath());
		}
		if (cropUri != null) {
			outState.putString("e", cropUri.getPath());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {// 销毁后恢复记录
		// A missing or empty path leaves the current field untouched.
		String camera = savedInstanceState.getString("d");
		if (camera != null && !camera.equals("")) {
			cameraUri = Uri.fromFile(new File(camera));
		}
		String crop = savedInstanceState.getString("e");
		if (crop != null && !crop.equals("")) {
			cropUri = Uri.fromFile(new File(crop));
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/*--------------------------------------相册/相机/裁切--------------------------------------*/

	@Override
	public void startAlbum() {
		startAlbum(null);
	}

	@Override
	public void startCamera() {
		startCamera(null);
	}

	@Override
	public void startAlbum(ImageView img) {
		// 响应点击事件，打开相册
		if (UtilSDCard.isSDCardEnable()) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
			// The picker result arrives later through onActivityResult, which reads this field.
			imageView = img;
		} else {
			UtilToast.show("未检测到SD卡");
		}
	}

	@Override
	public void startCamera(final ImageView img) {
		// 响应点击事件，打开相机
		if (UtilSDCard.isSDCardEnable()) {
			// The camera starts only after the CAMERA permission is granted; a denial shows a
			// dialog offering to open the permission settings.
			permission(new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
				@Override
				public void onGranted() {
					// createCameraUri runs on each grant, so every capture gets a fresh
					// timestamped file remembered in cameraUri.
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri()), REQUEST_CAMERA);
					imageView = img;
				}

				@Override
				public void onDenied(String permission) {
					// The positive button only dismisses the dialog; the negative one opens the
					// settings screen through UtilPermissionManager.
					new AlertDialog.Builder(AppPictureActivity.this.context).setCancelable(false).setTitle(UtilApp.appName()).setMessage("请手动开启相机拍照权限").setPositiveButton("否",
							null).setNegativeButton("是", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									UtilPermissionManager.show();
								}
							}).show();
				}
			});
		} else {
			UtilToast.show("未检测到SD卡");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
            // Results reach resultPhotoPath only when the child activity reported RESULT_OK and
            // SignVerifier.verifySignature accepts this app.
            if(resultCode == RESULT_OK && SignVerifier.verifySignature(this)){
                AppCrop appCrop = getCrop();
                switch (requestCode) {
                    case REQUEST_ALBUM:
                        // With cropping enabled, the picked content URI goes straight to the
                        // cropper; otherwise it is resolved to a file path through the media
                        // store.
                        if (appCrop.isCrop()) {
                            startCrop(appCrop.setOriginalUri(data.getData()));
                        } else {
                            resultPhotoPath(imageView, getPathFromUri(data.getData()));
                        }
                        break;
                    case REQUEST_CAMERA:
                        if (appCrop.isCrop()) {
                            // From Android 7.0 on, the camera URI is turned into a path with
                            // getPath and then into a media store URI by toMediaUri; older
                            // versions pass cameraUri unchanged.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                startCrop(appCrop.setOriginalUri(toMediaUri(new File(getPath(cameraUri)))));
                            } else {
                                // This branch builds a fresh AppCrop from getCrop instead of
                                // reusing appCrop.
                                startCrop(getCrop().setOriginalUri(cameraUri));
                            }
                        } else {
                            resultPhotoPath(imageView, getPath(cameraUri));
                        }
                        break;
                    case REQUEST_CROP:
                        // cropUri was set by createCropUri when the crop started.
                        resultPhotoPath(imageView, getPath(cropUri));
                        break;
                }
            }
		} catch (Exception e) {
            // Any failure, such as a null data intent in the album case, is printed and otherwise
            // ignored, and super still runs.
            e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Looks the file up by absolute path in the images table and builds a URI from the row ID. If
	 * there is no row but the file exists, it inserts one and returns the resolver's URI; if the
	 * file is absent, it returns null.
	 */
	public Uri toMediaUri(File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{
				filePath}, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// 如果图片不在手机的共享图片数据库，就先把它插入。
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				Http.getInstance().log("picture_file_nothing:", filePath);
				return null;
			}
		}
	}

	private void startCrop(AppCrop appCrop) {
		// The source URI, output file and sizing extras all come from AppCrop and createCropUri;
		// the result returns under REQUEST_CROP.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(appCrop.getOriginalUri(), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropUri(appCrop.getOriginalUri()));
		intent.putExtra("aspectX", appCrop.getAspectX());
		intent.putExtra("aspectY", appCrop.getAspectY());
		intent.putExtra("outputX", appCrop.getOutputX());
		intent.putExtra("outputY", appCrop.getOutputY());
		intent.putExtra("scale", appCrop.isScale());// 是否保留比例
		intent.putExtra("scaleUpIfNeeded", appCrop.isScaleUpIfNeeded());// 是否在需要时放大
		startActivityForResult(intent, REQUEST_CROP);
	}

	private String getPathFromUri(Uri uri) {
		// managedQuery ties the cursor to this activity's lifecycle; the method returns the DATA
		// column of the first row, or an empty string when nothing matches.
		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				return cursor.getString(column_index);
			}
		}
		return "";
	}

	private boolean isBlank(String str) {
		// Null, empty, and strings made only of spaces, tabs, carriage returns and newlines all
		// count as blank.
		if (str != null && !"".equals(str)) {
			for (int i = 0; i < str.length(); ++i) {
				char c = str.charAt(i);
				if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
					return false;
				}
			}
		}
		return true;
	}

	private String getExtension(String filename) {
		// When the searched character is absent, lastIndexOf gives -1 and the whole name comes
		// back; blank names give an empty string.
		return this.isBlank(filename) ? "" : filename.substring(filename.lastIndexOf(46) + 1);
	}

	private String resolveSdcardPath(Uri uri) {
		String path = Uri.decode(uri.toString());
		// Only these two file URI prefixes are mapped: the prefix is cut off and the rest appended
		// to the external storage directory, while any other URI, such as a content URI, gives
		// null.
		if (path.startsWith("file:///sdcard/")) {
			return Environment.getExternalStorageDirectory().getPath() + File.separator + path.substring(15);
		} else {
			return path.startsWith("file:///mnt/sdcard/") ? Environment.getExternalStorageDirectory().getPath() + File.separator + path.substring(19) : null;
		}
	}

	private Uri createCropUri(Uri originalUri) {
		ensureCameraDir();
		String ext = resolveSdcardPath(originalUri);
		// Falls back to the media store path when the URI is not an sdcard file form, and to jpg
		// when no extension is found.
		if (this.isBlank(ext)) {
			ext = this.getPathFromUri(originalUri);
		}
		ext = this.getExtension(ext);
		ext = this.isBlank(ext) ? "jpg" : ext;
		// getCameraAbsolutePath is joined without a separator, so it must end with one; for
		// example, a .png source yields crop_<yyyyMMddHHmmss>.png in that directory.
		this.cropUri = Uri.fromFile(new File(getCameraAbsolutePath() + "crop_" + createTimeStamp() + "." + ext));
		return this.cropUri;
	}

	private Uri createCameraUri() {
		ensureCameraDir();
		// Unlike the crop target, this goes through getUri, so the camera receives a URI built
		// with getProviderName.
		cameraUri = getUri(getCameraAbsolutePath() + "camera_" + createTimeStamp() + ".jpg");
		return cameraUri;
	}

	private void ensureCameraDir() {
		UtilFile.createPathFile(getCameraAbsolutePath());
	}

	private String createTimeStamp() {
		// Timestamps have one-second resolution in the default time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	protected String getPath(Uri uri) {
		// Converts a URI made by getUri back to a file path using the /app_root_path segment; both
		// cameraUri and cropUri pass through here.
		return UtilFileProviderUriPath.toPath("/app_root_path", uri);
	}

	protected Uri getUri(String path) {
		return UtilFileProviderUriPath.toUri(path, getProviderName());
	}

	protected AppCrop getCrop() {
		return new AppCrop();
	}

	/**
	 * Returns an empty string if the application lookup fails.
	 */
	protected String getCameraAbsolutePath() {
		try {
			return getAppApplication().getCameraCropCacheFodler();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * getUri passes this to UtilFileProviderUriPath.toUri, and subclasses may override it.
	 */
	public String getProviderName() {
		return ".fileprovider";
	}

	/**
	 * Receives the final file path and the view stored when the request started, which may be
	 * null.
	 */
	protected abstract void resultPhotoPath(ImageView imageView, String path);
}
