/*
 * Base Application that publishes itself in INSTANCE during onCreate, then reads the @AppInit on
 * the runtime class to replace the defaults for log, scale and name. It optionally chains a crash
 * logger, then initialises the activity stack and toasts. Every folder getter builds on the root
 * folder named after name, creates the directory on each call and returns its path with a trailing
 * separator. Page callbacks live in one map keyed by page class.
 */
package com.lanlavio.helper.app;

import android.app.Application;

import com.lanlavio.helper.activity.ActivityStack;
import com.lanlavio.helper.util.UtilToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 底层 Application：读取子类上的 @AppInit（崩溃日志、日志开关、缩放系数、名称），
 * 初始化页面栈与吐司，保存页面间的回调
 */
public class AppApplication extends Application {

	/**
	 * Null until onCreate runs; AppPreferences reads it in its constructor.
	 */
	public static AppApplication INSTANCE;

	/** 页面回调，以页面类为键 */
	private final Map<Class<?>, AppCallBack> appCallBacks = new HashMap<Class<?>, AppCallBack>();

	private boolean log;
	private float scale = 1F;
	private String name = "app";

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		// getClass() is the concrete subclass, and @Inherited lets an annotation on an
		// intermediate superclass apply as well.
		AppInit init = getClass().getAnnotation(AppInit.class);
		if (init != null) {
			log = init.log();
			scale = init.scale();
			name = init.name();
			if (init.crash()) {
				crashHandler();
			}
		}
		ActivityStack.init();
		UtilToast.init(this);
	}

	/**
	 * 未捕获的异常写入 崩溃目录/crash_时间.txt，再交给原来的处理器
	 */
	private void crashHandler() {
		// The previous handler is captured before it is replaced, so the chain still reaches it
		// after the log is written.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				try {
					// The name has a 14-digit timestamp to the second; a second crash within the
					// same second truncates and rewrites the same file. getCrashFodler creates the
					// folder first.
					PrintStream out = new PrintStream(new FileOutputStream(new File(getCrashFodler(), "crash_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".txt")), true, "UTF-8");
					out.println(thread.getName());
					ex.printStackTrace(out);
					out.close();
				} catch (Exception e) {
				}
				// Failures while writing the log are swallowed above, so the previous handler runs
				// either way; when there was none, nothing further happens here.
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, ex);
				}
			}
		});
	}

	public boolean isLog() {
		return log;
	}

	public float getScale() {
		return scale;
	}

	public String getName() {
		return name;
	}

	/*------------------------回调-----------------------*/

	public void addAppCallBack(Class<?> clazz, AppCallBack appCallBack) {
		// One callback per class: putting the same class again replaces the earlier callback.
		appCallBacks.put(clazz, appCallBack);
	}

	public void removeAppCallBack(Class<?> clazz) {
		appCallBacks.remove(clazz);
	}

	public AppCallBack getAppCallBack(Class<?> clazz) {
		return appCallBacks.get(clazz);
	}

	/*------------------------目录（以分隔符结尾）-----------------------*/

	/** 应用根目录：外部私有目录（无则内部）/名称/ */
	public String getRootFodler() {
		// getExternalFilesDir returns null when shared storage is unavailable, in which case the
		// internal files dir is the base.
		File base = getExternalFilesDir(null);
		return folder(new File(base != null ? base : getFilesDir(), name));
	}

	/** 拍照、裁切图片目录 */
	public String getCameraCropCacheFodler() {
		return folder(new File(getRootFodler(), "camera"));
	}

	/** 图片下载目录 */
	public String getImageCacheFodler() {
		return folder(new File(getRootFodler(), "image"));
	}

	/** 崩溃日志目录 */
	public String getCrashFodler() {
		return folder(new File(getRootFodler(), "crash"));
	}

	/**
	 * The result of mkdirs is not checked, and the trailing separator lets callers append file
	 * names directly.
	 */
	private static String folder(File dir) {
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
