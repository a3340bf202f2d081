// Stand-in for the JPush client SDK (not served by any registry): no network; keeps the push state (stopped flag, alias, tags, badge) in the app's own SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

	/** The broadcast the SDK sends when the user opens a notification; its extra fields come as EXTRA_EXTRA (JSON). */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_STOPPED = "stopped";
	private static final String KEY_ALIAS = "alias";
	private static final String KEY_TAGS = "tags";
	private static final String KEY_BADGE = "badge";

	private static boolean debugMode;

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setBadgeNumber(Context context, int number) {
		prefs(context).edit().putInt(KEY_BADGE, number).apply();
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean(KEY_STOPPED, false);
	}

	/** Removes the alias; sequence only identifies the call, as in the SDK. */
	public static void deleteAlias(Context context, int sequence) {
		prefs(context).edit().remove(KEY_ALIAS).apply();
	}

	/**
	 * Sets the alias and tags (null leaves that part unchanged, as the SDK does) and reports the result:
	 * 0 when set, 6022 when push is stopped (the SDK refuses while stopped).
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		SharedPreferences sp = prefs(context);
		int code;
		if (sp.getBoolean(KEY_STOPPED, false)) {
			code = 6022;
		} else {
			SharedPreferences.Editor editor = sp.edit();
			if (alias != null) {
				editor.putString(KEY_ALIAS, alias);
			}
			if (tags != null) {
				editor.putStringSet(KEY_TAGS, new HashSet<String>(tags));
			}
			editor.apply();
			code = 0;
		}
		if (callback != null) {
			callback.gotResult(code, alias, tags);
		}
	}
}
