// Stand-in for the JPush client SDK (not served by any registry): no network; the device token is made locally once and kept in SharedPreferences.
package cn.jpush.android.ups;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushUPSManager {

	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_TOKEN = "token";

	/** Registers the app: answers the kept token, or 1 (failure) without an app key. */
	public static void registerToken(Context context, String appKey, String appId, String appSecret, UPSRegisterCallBack callBack) {
		TokenResult result;
		if (appKey == null || appKey.length() == 0) {
			result = new TokenResult(null, 0, 1);
		} else {
			SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String token = sp.getString(KEY_TOKEN, null);
			if (token == null) {
				token = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString(KEY_TOKEN, token).apply();
			}
			result = new TokenResult(token, 0, 0);
		}
		if (callBack != null) {
			callBack.onResult(result);
		}
	}
}
