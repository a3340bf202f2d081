// Stand-in for the JCore client SDK (not served by any registry): keeps the user's consent to data collection in SharedPreferences.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_AUTH = "collection_auth";

	public static void setAuth(Context context, boolean auth) {
		context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AUTH, auth).apply();
	}
}
