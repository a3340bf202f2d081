/*
 * Checks the installed build against the newest release reported by the server and reacts on the
 * UI side. checkVersion reads the local versionCode and starts an async request. Its loader
 * callbacks turn the outcome into a message code, and the handler dispatches that code to a toast,
 * the upgrade dialog or an install intent. The server reply is kept in info, which the dialog and
 * installApk read later, so both depend on an earlier successful check. The optional listener is
 * told the check is over after the version and update-info errors, the download error, the
 * up-to-date case and a declined upgrade.
 */
package com.talbeza.doctor.main.more;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.bean.VersionBean;
import com.talbeza.manager.DownloadManager;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.Utils;

import java.io.File;

public class VersionScrutator {

	/**
	 * Message codes posted to mHandler and switched on in handleMessage.
	 */
	public static final int ERROR_GET_VERSION = 0;// 取手机的apk版本号错误
	public static final int ERROR_GET_UPDATEINFO = 1;// 取服务器上最新软件的版本错误
	public static final int SHOW_UPDATE_DIALOG = 2;// 显示更新对话框 
	public static final int NOT_SHOW_UPDATE_DIALOG = 3;// 与服务器最新版本比较手机上的版本，不用更新
	public static final int ERROR_DOWNLOAD_APK = 4;// 下载APK出错
	public static final int SUCCESS_DOWNLOAD_APK = 5;// 下载APK成功
	public static final int SDCARD_NOT_EXIST = 6;// SDCARD卡不存在

	private PackageManager pm;
	private BaseActivity activity;
	private Loader<VersionBean> versionLoader;
	private int version;
	private VersionBean info;
	private OnCheckVersionListener listener;
	/**
	 * Only controls the up-to-date toast; error toasts appear regardless, so a silent check stays
	 * quiet unless something fails or an update exists.
	 */
	private boolean isShowToast;

	public VersionScrutator(BaseActivity activity,boolean isShowToast) {
		super();
		this.activity = activity;
		this.isShowToast = isShowToast;
	}
	
	/**
	 * Without a listener, the onChecked calls in the handler and in the dialog's cancel button are
	 * skipped.
	 */
	public VersionScrutator(BaseActivity activity,boolean isShowToast,
			OnCheckVersionListener listener) {
		super();
		this.activity = activity;
		this.listener = listener;
		this.isShowToast = isShowToast;
	}
	
	public interface OnCheckVersionListener {
		abstract void onChecked();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * toasts, the dialog and startActivity run there whoever posts the message. The loading
	 * indicator is dismissed first for every code.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			activity.dismissLoading();
			switch (msg.what) {
			case ERROR_GET_VERSION:
				activity.showToast("获取应用程序的版本号失败");
				if (listener != null) {
					listener.onChecked();
				}
				break;
			case ERROR_GET_UPDATEINFO:
				activity.showToast("获取服务器上的最新版本信息失败");
				if (listener != null) {
					listener.onChecked();
				}
				break;
			case SHOW_UPDATE_DIALOG:
				showUpdateDialog();
				break;
			case NOT_SHOW_UPDATE_DIALOG:
				if (isShowToast) {
					activity.showToast("已经是最新版本");
				}
				if (listener != null) {
					listener.onChecked();
				}
				break;
			case ERROR_DOWNLOAD_APK:
				activity.showToast("下载最新apk失败");
				if (listener != null) {
					listener.onChecked();
				}
				break;
			case SUCCESS_DOWNLOAD_APK:
				installApk();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads the local versionCode before the request so onSuccess can compare against it; a fresh
	 * loader is built on every call.
	 */
	public void checkVersion() {
		pm = activity.getPackageManager();
		version = getVersion();
		versionLoader = new Loader<VersionBean>() {
			@Override
			public void onSuccess(VersionBean t) {
				super.onSuccess(t);
				activity.dismissLoading();
				Log.e("onSuccess: ", "成功");
				// A null reply is treated as no update rather than as an error.
				if (t == null) {
					mHandler.sendEmptyMessage(NOT_SHOW_UPDATE_DIALOG);
					return;
				}
				// Stored before the comparison so showUpdateDialog and installApk can read the
				// title, description and download URL.
				info = t;
				Message msg = new Message();
				try {
					// Compares the server's sysVersion string numerically with versionCode: server
					// "12" against installed 11 shows the dialog, while "11" or any text that
					// fails to parse falls through to NOT_SHOW_UPDATE_DIALOG.
					if (Integer.parseInt(t.getSysVersion()) > version) {
						msg.what = SHOW_UPDATE_DIALOG;
					} else {
						msg.what = NOT_SHOW_UPDATE_DIALOG;
					}
				} catch (Exception e) {
					msg.what = NOT_SHOW_UPDATE_DIALOG;
				}
				mHandler.sendMessage(msg);
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				activity.dismissLoading();
				Log.e("onSuccess: ", "失败");
				Message message = new Message();
				message.what = ERROR_GET_UPDATEINFO;
				mHandler.sendMessage(message);
			}
		};
		String url = HttpOperation.BASE_URL_RES + "/getappupdate?ostype=3";
		activity.showLoading("正在检查更新");
		// Caching is off for both reading and saving, so every check asks the server for the
		// current release.
		LoadConfig config = LoadConfig.getInstance().setCache(false)
				.setSaveCache(false).setNewHttpConn(true);
		versionLoader.loadAssessByAsync(url, null, config);
	}

	/**
	 * 返回版本号
	 */
	private int getVersion() {
		PackageInfo pi = null;
		try {
			// Flag 0 requests no extra package data; only versionCode is needed.
			pi = pm.getPackageInfo(activity.getPackageName(), 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = ERROR_GET_VERSION;
			mHandler.sendMessage(msg);
		}
		// With the fallback of 0 the check still proceeds, and any positive server version counts
		// as newer.
		return 0;
	}

	private void installApk() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The name is derived from the download URL and resolved under the external storage root,
		// so it has to match where the download was saved.
		String downloadFileName = DownloadManager.getFileName(info.getUrl());
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), downloadFileName)),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请升级:" + info.getVersion());
		builder.setMessage(info.getVerDesc());
		// Not cancelable, so the dialog closes only through its two buttons, and only the cancel
		// button notifies the listener.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Utils.intit_getClick(activity);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onChecked();
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	private final class DownloadApkTask implements Runnable {

		private ProgressDialog mPd;
		
		public DownloadApkTask(ProgressDialog mPd){
			this.mPd = mPd;
		}
		
		@Override
		public void run() {
			// The download starts only when external storage is mounted; otherwise
			// SDCARD_NOT_EXIST is posted.
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				try {
					boolean result = DownloadManager.download(info.getUrl(), mPd);
					if(result){
						Message msg = new Message(); 
	                    msg.what = SUCCESS_DOWNLOAD_APK; 
	                    mHandler.sendMessage(msg); 
					}else{
						Message msg = new Message(); 
	                    msg.what = ERROR_DOWNLOAD_APK; 
	                    mHandler.sendMessage(msg); 
					}
				} catch (Exception e) {
					Message msg = new Message(); 
                    msg.what = ERROR_DOWNLOAD_APK; 
                    mHandler.sendMessage(msg); 
				}
			} else {
				Message msg = new Message(); 
                msg.what = SDCARD_NOT_EXIST; 
                mHandler.sendMessage(msg); 
			}
			// The progress dialog is dismissed whatever the outcome.
			mPd.dismiss();
		} 
	}
}
