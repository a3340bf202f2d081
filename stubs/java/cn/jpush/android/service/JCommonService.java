// Stand-in for the JPush client SDK (not served by any registry): the SDK's service base class; the app's PushService extends it. Nothing to bind.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
