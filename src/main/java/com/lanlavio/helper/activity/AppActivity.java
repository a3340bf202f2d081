/*
 * Base activity that registers each instance in ActivityStack, scales inflated layouts, forwards
 * permission results to PermissionsManager, and tracks broadcast receivers and app callbacks so
 * onDestroy can release them. Receivers are keyed by their class, and callbacks by this activity's
 * class in AppApplication. onDestroy unregisters all receivers, drops the callback, clears Glide's
 * memory cache and removes the instance from the stack. Most operations swallow exceptions, so
 * failures go unreported.
 */
package com.lanlavio.helper.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lanlavio.helper.app.AppApplication;
import com.lanlavio.helper.app.AppAsyLayoutCallBack;
import com.lanlavio.helper.app.AppCallBack;
import com.lanlavio.helper.app.AppCycle;
import com.lanlavio.helper.app.AppInterface;
import com.lanlavio.helper.http.Http;
import com.lanlavio.helper.permission.PermissionsManager;
import com.lanlavio.helper.permission.PermissionsResultAction;
import com.lanlavio.helper.receiver.AppReceiver;
import com.lanlavio.helper.scale.ScaleScreenHelperFactory;
import com.lanlavio.helper.sign.Keep;
import com.lanlavio.helper.sign.KeepMembers;
import com.lanlavio.helper.util.UtilAsyView;
import com.lanlavio.helper.util.UtilClear;

import java.util.HashMap;
import java.util.Map;

/**
 * 底层基类Activity
 *
 */
@Keep
@KeepMembers
public class AppActivity extends AppCompatActivity implements AppInterface {
	/**
	 * Set to this in onCreate so anonymous inner classes and subclasses can reach the activity.
	 */
	public Activity context;
	/**
	 * Kept so the asynchronous layout hook receives the same bundle onCreate was given, which may
	 * be null.
	 */
	private Bundle savedState;
	/**
	 * One entry per receiver class; a later instance of the same class replaces the earlier entry.
	 */
	protected Map<Class<? extends AppReceiver>, BroadcastReceiver> receivers = new HashMap<Class<? extends AppReceiver>, BroadcastReceiver>();

	/**
	 * 写入管理栈
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		context = this;
		// Requires ActivityStack.init to have run first, otherwise this throws.
		ActivityStack.pushActivity(this);
	}

	@Override
	public AppApplication getAppApplication() throws Exception {
		// Throws ClassCastException if the application object is not an AppApplication.
		return (AppApplication) getApplication();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		try {
			// Scaling failures are ignored and leave the layout unscaled.
			ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());// 自动缩放控件
		} catch (Exception e) {
		}
	}

	public void setContentViewAsy(final int layoutResID) {
		setContentViewAsy(layoutResID, null);
	}

	/**
	 * Inflation and scaling run in UtilAsyView.handler; result then installs the view and runs the
	 * callback.
	 */
	public void setContentViewAsy(final int layoutResID, final AppAsyLayoutCallBack appAsyLayoutCallBack) {
		new UtilAsyView() {
			@Override
			protected View handler() {
				return ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) AppActivity.this.getLayoutInflater().inflate(layoutResID, null));
			}

			@Override
			protected void result(View view) {
				AppActivity.this.setContentView(view);
				try {
					// A null callback throws here and is routed to the overridable
					// onAsyLayoutInit, as is any exception the callback raises.
					appAsyLayoutCallBack.onAsyLayoutInit(savedState);
				} catch (Exception e) {
					AppActivity.this.onAsyLayoutInit(savedState);
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs every time the activity comes to the front, tagged with its class name.
		Http.getInstance().logSkip(getClass().toString() + "->show: %s", getClass());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ScaleScreenHelperFactory.reset();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// PermissionsManager is notified before the superclass handles the result.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		try {
			// Callback removal and receiver unregistering share one try, so an exception in either
			// skips the rest of the block, including clearing the map.
			getAppApplication().removeAppCallBack(getClass());// 删去该类的回调方法
			for (BroadcastReceiver receiver : receivers.values()) {
				unregisterReceiver(receiver);
			}
			receivers.clear();
		} catch (Exception e) {
		}
		Glide.get(this).clearMemory();// 清理资源
		UtilClear.clear(this);
		// Removes this exact instance; the stack must still be initialized here.
		ActivityStack.getActivityStack().remove(this);
		super.onDestroy();
	}

	/*------------------------接口-----------------------*/

	@Override
	public void setAppCycle(AppCycle appCycle) {
	}

	/**
	 * Hook for subclasses, called when no asynchronous layout callback works; does nothing by
	 * default.
	 */
	public void onAsyLayoutInit(Bundle savedInstanceState) {
	}

	@Override
	public void addReceiver(AppReceiver receiver) {
		try {
			// The filter matches only the single action the receiver supplies, and the receiver is
			// stored only if registration succeeded.
			removeReceiver(receiver.getClass());
			registerReceiver(receiver, new IntentFilter(receiver.createAction()));
			receivers.put(receiver.getClass(), receiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void removeReceiver(Class<? extends AppReceiver> receiverKey) {
		try {
			// The map entry is removed only after unregistering succeeds.
			unregisterReceiver(receivers.get(receiverKey));
			receivers.remove(receiverKey);
		} catch (Exception e) {
		}
	}

	@Override
	public void setAppCallBack(AppCallBack appCallBack) {
		try {
			// Stored under this activity's class, the same key onDestroy uses to remove it.
			getAppApplication().addAppCallBack(getClass(), appCallBack);
		} catch (Exception e) {
		}
	}

	@Override
	public AppCallBack getAppCallBack(Class<?> clazz) throws Exception {
		// Returns null both when nothing is stored and when the lookup fails.
		AppCallBack appCallBack = null;
		try {
			appCallBack = getAppApplication().getAppCallBack(clazz);
		} catch (Exception e) {
		}
		return appCallBack;
	}

	@Override
	public void delayed(long time, final OnDelayedEnd onDelayedEnd) {// 延时执行
		// The no-argument Handler binds to the calling thread's looper, so delayed must be called
		// on a thread that has one, normally the main thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// The action runs only if this activity is still on top of ActivityStack when
					// the delay expires; otherwise it is dropped, and errors from it are
					// swallowed.
					if (ActivityStack.getTopActivity() == AppActivity.this) {
						onDelayedEnd.onEnd();
					}
				} catch (Exception e) {
				}
			}
		};
		handler.sendEmptyMessageDelayed(0, time);
	}

	@Override
	public void permission(String[] permissions, PermissionsResultAction result) {
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(AppActivity.this, permissions, result);
	}

	@Override
	public void startVerifyActivity(Class<?> clazz) {
		startVerifyActivity(clazz, new Intent());
	}

	@Override
	public void startVerifyActivity(Class<?> clazz, Intent intent) {
		// setClass replaces any component already set on a passed intent, while its extras and
		// flags are kept.
		startActivity(intent.setClass(this, clazz));
	}
}
