/*
 * Stores a few app flags and login fields in one shared-preferences file through a single instance
 * that is created on first use. Each setter writes one key and commits it at once, and each getter
 * reads that key with a fixed default, so a value set here can be read back right away. Listeners
 * registered here are notified when any key in that file changes.
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class Config
{
	
	/**
	 * 首次运行
	 */
	public final String FIRST_RUN = "frun";
	/**
	 * 判断登陆状态
	 */
	public final String LOGIN     = "login";
	/**
	 * 判断注册状态
	 */
	public final String REGISTER_STATUS = "rstatus";
	
	/**
	 * Key for the stored user name; getUsrName reads it back with an empty-string default.
	 */
	public final String UNAME = "usrname";
	public final String UPWD = "usrpwd";
	
	private static Config mConfigPre;
	private Context mContext;
	private SharedPreferences mPreference;
	private SharedPreferences.Editor mEditor;
	/**
	 * Name of the preferences file that holds every key here.
	 */
	private final String NAME = "hconfig";

	/*
	 * 构造函数
	 */
	private Config(Context context)
	{
		// The instance keeps the application context rather than the caller's, so it does not hold
		// on to the activity that first asked for it.
		mContext = context.getApplicationContext();
		// Above API level 10 the file is opened in multi-process mode; older levels fall back to
		// private mode.
		if (Build.VERSION.SDK_INT > 10)
			mPreference = context.getSharedPreferences(NAME,
					Context.MODE_MULTI_PROCESS);
		else
			mPreference = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		mEditor = mPreference.edit();
	}

	/**
	 * @return 单例模式的Config对象
	 */
	public static Config getInstance(Context context)
	{
		// Only the first caller's context is used to build the instance; contexts passed on later
		// calls are ignored.
		if (mConfigPre == null)
		{
			mConfigPre = new Config(context);
		}
		return mConfigPre;
	}
	
	public void setConfigChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
	{
		mPreference.registerOnSharedPreferenceChangeListener(listener);
	}
	
	public void setFirstRun(boolean status)
	{
		mEditor.putBoolean(FIRST_RUN, status);
		mEditor.commit();
	}
	
	/**
	 * Defaults to true, so a device that has never called setFirstRun reports a first run.
	 */
	public boolean isRistRun()
	{
		return mPreference.getBoolean(FIRST_RUN, true);
	}
	
	public void setLoadStatus(boolean flag)
	{
		mEditor.putBoolean(LOGIN, flag);
		mEditor.commit();
	}
	
	public boolean isLoadSuccess()
	{
		return mPreference.getBoolean(LOGIN, false);
	}
	
	public void setRegister(boolean flag)
	{
		mEditor.putBoolean(REGISTER_STATUS, flag);
		mEditor.commit();
	}
	
	public boolean isRegistered()
	{
		return mPreference.getBoolean(REGISTER_STATUS, false);
	}

	public void setUsrName(String str)
	{
		mEditor.putString(UNAME, str);
		mEditor.commit();
	}
	
	public String getUsrName()
	{
		return mPreference.getString(UNAME, "");
	}
	
	public void setUsrPwd(String str)
	{
		mEditor.putString(UPWD, str);
		mEditor.commit();
	}
	
	public String getUsrPwd()
	{
		return mPreference.getString(UPWD, "");
	}
	
}
