/*
 * Tests PrinterService on Robolectric's Bluetooth shadows. setUp grants the Bluetooth permissions,
 * creates the service with a callback that records the latest connection event, and takes the
 * shadow of an RFCOMM socket for the test device. Results arrive asynchronously, so connectAndWait
 * and the read test switch between sleeping and idling the main looper until something appears.
 */
package com.lanlavio.helper.printer;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrinterServiceTest {

	/**
	 * A single slot that each callback overwrites, holding the latest event.
	 */
	private final String[] events = new String[1];
	private PrinterService service;
	private BluetoothDevice device;
	private ShadowBluetoothSocket socket;

	@Before
	public void setUp() throws IOException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		service = Robolectric.buildService(PrinterService.class).create().get();
		service.setOnServiceCallBack(new PrinterService.OnServiceCallBack() {
			public void onConnectSucceed(String address) { events[0] = "ok " + address; }
			public void onConnectFail() { events[0] = "fail"; }
			public void onConnectInterrupt() { events[0] = "interrupt"; }
		});
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		// The test relies on the service's socket sharing this shadow's streams: what the service
		// writes is read from the sink, and what is fed here reaches the service.
		BluetoothSocket rfcomm = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
		socket = shadowOf(rfcomm);
	}

	private void connectAndWait() throws InterruptedException {
		service.connect(device, true);
		// First a full second of looper time for delayed posts, then up to 100 rounds of 20 ms
		// until a callback fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < 100 && events[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Connect by address over SPP, then bytes written go out on the socket and what the printer sends back is parsed (an MSR failure shows a toast). */
	@Test
	public void connectsWritesAndReads() throws Exception {
		connectAndWait();
		assertEquals("ok 00:11:22:33:44:55", events[0]);
		assertTrue(service.isConn());

		service.write(new byte[]{1, 2, 3});
		byte[] sent = new byte[3];
		// The sink holds exactly the three bytes written.
		assertEquals(3, socket.getOutputStreamSink().read(sent));
		assertEquals("[1, 2, 3]", java.util.Arrays.toString(sent));

		// Feeds ESC, 'M', 0 as if sent by the printer; the service parses it and reports an MSR
		// failure.
		socket.getInputStreamFeeder().write(new byte[]{0x1B, 'M', 0});
		socket.getInputStreamFeeder().flush();
		// The toast arrives through the main looper, so the loop waits for it.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("MSR\u8bfb\u53d6\u5931\u8d25", ShadowToast.getTextOfLatestToast());
	}
}
