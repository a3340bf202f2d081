// Stand-in for the JPush client SDK (not served by any registry): the vendor-channel plugin hook; there are no vendor channels here, so start/stop only record the activity.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

public class JPluginPlatformInterface {

	private Activity current;

	public JPluginPlatformInterface(Context context) {
	}

	public void onStart(Activity activity) {
		current = activity;
	}

	public void onStop(Activity activity) {
		if (current == activity) {
			current = null;
		}
	}
}
