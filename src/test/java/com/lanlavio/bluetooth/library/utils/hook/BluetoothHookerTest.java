/*
 * A single Robolectric test calls hook() and then reads the cached bluetooth_manager binder back
 * through ServiceManagerCompat to inspect the proxy's handler.
 */
package com.lanlavio.bluetooth.library.utils.hook;

import android.os.IBinder;

import com.lanlavio.bluetooth.library.utils.hook.compat.ServiceManagerCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BluetoothHookerTest {

	/** After hook, ServiceManager's cache holds a proxy for bluetooth_manager that passes calls on to the real binder and counts them. */
	@Test
	public void hookCachesCountingProxy() {
		BluetoothHooker.hook();
		IBinder hooked = ServiceManagerCompat.getCacheValue().get("bluetooth_manager");
		assertTrue(Proxy.isProxyClass(hooked.getClass()));
		// This cast only succeeds if the proxy's handler is exactly this type.
		BluetoothManagerBinderProxyHandler handler = (BluetoothManagerBinderProxyHandler) Proxy.getInvocationHandler(hooked);
		assertTrue(hooked.isBinderAlive());
		assertNotNull(hooked.queryLocalInterface("android.bluetooth.IBluetoothManager"));
		// Only the two binder calls above are counted; getClass and the static
		// Proxy.getInvocationHandler never pass through the handler.
		assertEquals(2, handler.getCalls());
	}
}
