// Stand-in for the Woosim printer SDK (a device maker's SDK, not served by any registry): parses what the printer
// sends back and reports it to the host's Handler as message 100. A 3-byte MSR status packet (ESC 'M' status)
// gives arg1 = 2 (status) and arg2 = status (0 = read failed, 1 = ok); any other data is card/track data:
// arg1 = 1, obj = the bytes.
package com.woosim.printer;

import android.os.Handler;

import java.util.Arrays;

public class WoosimService {

	public static final int MESSAGE_PRINTER = 100;
	public static final int MSR = 1;
	public static final int MSR_STATUS = 2;

	private final Handler handler;

	public WoosimService(Handler handler) {
		this.handler = handler;
	}

	public void processRcvData(byte[] data, int length) {
		if (data == null || length <= 0) {
			return;
		}
		byte[] bytes = Arrays.copyOf(data, Math.min(length, data.length));
		if (bytes.length == 3 && bytes[0] == 0x1B && bytes[1] == 'M') {
			handler.obtainMessage(MESSAGE_PRINTER, MSR_STATUS, bytes[2]).sendToTarget();
		} else {
			handler.obtainMessage(MESSAGE_PRINTER, MSR, 0, bytes).sendToTarget();
		}
	}
}
