/*
 * Sets up process-wide services at app start and holds shared state in static fields that
 * activities read and write through static getters and setters. onCreate creates the preferences
 * object, configures the image loader and its default display options, and caches the base URL and
 * package name. It also registers lifecycle callbacks that count started activities to track
 * foreground state and remember the current BaseActivity. Push registration and the badge reset
 * run only once the stored agreement flag is true. Cached lists and the doctor record stay in
 * memory until clearData or a setter replaces them.
 */
package com.talbeza.doctor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;

import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.bean.DoctorBean;
import com.talbeza.doctor.bean.PatientBean;
import com.talbeza.doctor.bean.PatientGroup;
import com.talbeza.doctor.circle.HealsonImgLoaderListener;
import com.talbeza.doctor.circle.TabCategory;
import com.talbeza.doctor.main.patient.ServiceComment;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.lanlavio.helper.app.AppApplication;
import com.lanlavio.helper.app.AppInit;

import java.util.List;

import timber.log.Timber;

@AppInit(crash = true, log = false, scale = 1.2F, name = "tcdoctor")
public class DoctorApplication extends AppApplication
{
	
	/** 图片加载配置 */
	public static DisplayImageOptions	options;
	/** 不定操作 */
	public static HealsonImgLoaderListener		imgLoaderListener;
	/** 个人配置 */
	public static BasePreferences		basePreferences;
	
	private static Context				ctx;
	/*******
	 * 基础变量
	 ********/
	private static String				baseUrl;
	private static String				packageName;
	private static List<TabCategory>	categories;
	private static List<PatientGroup>	groups;
	private static DoctorBean				doctorBean;
	private static String				curSysDate;
	private static List<PatientBean>	patientBeans;
	private static List<ServiceComment> comments;
	public static int appnumber;
	/**
	 * Starts true, so the first activity start is treated as coming to the foreground.
	 */
	public static boolean isRunInBackground =true;
	/**
	 * Holds the most recently resumed activity that extends BaseActivity; other activity types
	 * leave the previous value in place.
	 */
	public static BaseActivity curActivity;
	public static boolean getMessage;
	/** 已启动的Activity数量 */
	private int	appCount;

	@Override
	public void onCreate()
	{
		// MultiDex is installed before super.onCreate so that classes in secondary dex files can
		// be loaded for the rest of startup.
		MultiDex.install(this);
		super.onCreate();
		INSTANCE = this;
		// A failure to plant the logging tree is swallowed so that startup continues.
		try
		{
			Timber.plant(new Timber.DebugTree()); // Timber日志框架
		} catch (Exception e)
		{
		}
			getMessage=true;
		basePreferences = new BasePreferences(this);
		// The disk cache is capped at 50 MB (50 × 1024 × 1024 bytes) with MD5-hashed file names.
		// LIFO order loads the most recently requested images first, and only one size of each
		// image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			// 线程优先级
			.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			// 缓存最大50MB
			.diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
		ImageLoader.getInstance().init(config);
		ctx = getApplicationContext();
		baseUrl = this.getResources().getString(R.string.base_url);
		packageName = getPackageName();
		
		// The same default drawable is shown while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_app_default) // 设置图片在下载期间显示的图片
								.showImageForEmptyUri(R.drawable.bg_app_default) // 设置图片Uri为空或是错误的时候显示的图片
								.showImageOnFail(R.drawable.bg_app_default) // 设置图片加载/解码过程中错误时候显示的图片
								.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
								.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
								.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
								.displayer(new SimpleBitmapDisplayer()) // 普通显示
								.build(); // 构建完成
		imgLoaderListener = new HealsonImgLoaderListener();
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
		{
			
			@Override
			public void onActivityStarted(Activity arg0)
			{
				// The count goes from 0 to 1 right after onActivityStopped has set
				// isRunInBackground, so the block below runs once per return to the foreground. It
				// clears the badge only if the agreement was accepted.
				appCount++;
				if (isRunInBackground)
				{
					isRunInBackground = false;
				if(basePreferences.readIsAgreement()){
					appnumber=0;
					JPushInterface.setBadgeNumber(arg0, appnumber);
				}
				}
			}
			
			@Override
			public void onActivityResumed(Activity arg0)
			{
				try
				{
					if (arg0 instanceof BaseActivity)
					{
						curActivity = (BaseActivity) arg0;
					}
				} catch (Exception e)
				{
				}
			}
			
			@Override
			public void onActivityPaused(Activity arg0)
			{
			}
			
			@Override
			public void onActivityStopped(Activity arg0)
			{
				// When the count drops to zero no started activity remains, so the next start is
				// treated as a return to the foreground.
				appCount--;
				if (appCount == 0)
				{
					isRunInBackground = true;
				}
		
			}
			
			@Override
			public void onActivitySaveInstanceState(Activity arg0, Bundle arg1)
			{
			}
			
			@Override
			public void onActivityDestroyed(Activity arg0)
			{
			}
			
			@Override
			public void onActivityCreated(Activity arg0, Bundle arg1)
			{
			}
		});
		// Push data collection is authorised and the token registered only when the agreement flag
		// is set; otherwise startup skips JPush setup entirely.
		if(basePreferences.readIsAgreement()){
			JCollectionAuth.setAuth(DoctorApplication.this, true);

			//注册Token
			JPushUPSManager.registerToken(DoctorApplication.this, "YOUR_JPUSH_APP_KEY", null, null, new UPSRegisterCallBack() {
				@Override
				public void onResult(TokenResult tokenResult) {

					Log.e("setAlias", "onResult: "+tokenResult.toString() );
				}
			});
			JPushInterface.setDebugMode(false); // 关闭调试日志
		}
	}
	
	public static Context getCtx()
	{
		return ctx;
	}
	
	public static List<TabCategory> getCategories()
	{
		return categories;
	}

	public static void setCategories(List<TabCategory> categories)
	{
		DoctorApplication.categories = categories;
	}

	public static void setPatientGroup(List<PatientGroup> beans)
	{
		DoctorApplication.groups = beans;
	}

	public static List<PatientGroup> getPatientGroup()
	{
		return DoctorApplication.groups;
	}

	/**
	 * Resets the cached categories, groups, doctor record, server date and comments; patientBeans
	 * and the preferences are left as they are.
	 */
	public static void clearData()
	{
		DoctorApplication.categories = null;
		DoctorApplication.groups = null;
		DoctorApplication.doctorBean = null;
		DoctorApplication.curSysDate = null;
		DoctorApplication.comments=null;
	}
	
	public static  void setDoctorBean(DoctorBean doctorBean){
		DoctorApplication.doctorBean=doctorBean;
	}
	public static DoctorBean getDoctorBean(){
		return doctorBean;
	}
	
	public static void setCurSysDate(String curSysDate){
		DoctorApplication.curSysDate = curSysDate;
	}
	public static String getCurSysDate(){
		return curSysDate;
	}
	public static List<ServiceComment> getComments() {
		return comments;
	}

	public static void setComments(List<ServiceComment> comments) {
		DoctorApplication.comments = comments;
	}
	public static List<PatientBean> getPatientBeans()
	{
		return patientBeans;
	}

	public static void setPatientBeans(List<PatientBean> patientBeans)
	{
		DoctorApplication.patientBeans = patientBeans;
	}
	
	/**
	 * Scans the cached list in order and returns the first patient whose dprId matches, or null
	 * when none does.
	 */
	public static PatientBean getPatientBean(int dprId)
	{
		for (PatientBean b : DoctorApplication.patientBeans)
		{
			if (b.getDprId() == dprId)
				return b;
		}
		return null;
	}

	public static String getBaseUrl()
	{
		return baseUrl;
	}
	
	public static String getAppPackageName()
	{
		return packageName;
	}
	
}
