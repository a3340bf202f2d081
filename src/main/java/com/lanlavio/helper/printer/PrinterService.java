/*
 * Runs a started Android service that keeps one Bluetooth RFCOMM link to a printer and passes the
 * printer's replies to a WoosimService. Callers get the instance through StartService, call
 * connect, then write. A DeviceTherad opens the socket, and on success starts a DeviceWriteThread
 * that reads replies and sends bytes. Worker threads never call listeners directly: they post
 * codes 0 (connected), 1 (failed), 2 (link lost) and 3 (data) to handler, which forwards them to
 * OnServiceCallBack or WoosimService. reset tears down both threads and clears isConn before each
 * new connection and whenever the link drops.
 */
package com.lanlavio.helper.printer;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.woosim.printer.WoosimService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

public class PrinterService extends Service {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private OnServiceCallBack onServiceCallBack;
    private WoosimService woosimService;
    private boolean isConn;
    private DeviceWriteThread deviceWriteThread;
    private DeviceTherad deviceTherad;

    /**
     * Created while the service is constructed, so it uses the main thread's Looper and every case
     * below, including the Toast and listener calls, runs there. Listener calls sit in try blocks,
     * so a missing OnServiceCallBack is ignored instead of crashing the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        onServiceCallBack.onConnectSucceed((String) msg.obj);
                    } catch (Exception e) {
                    }
                    break;
                case 1:
                    try {
                        onServiceCallBack.onConnectFail();
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    // The link was lost while reading, so the socket and both threads are torn
                    // down first; isConn is already false when onConnectInterrupt runs.
                    reset();
                    try {
                        onServiceCallBack.onConnectInterrupt();
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    // arg1 is the byte count from the read loop, and obj is a copy trimmed to that
                    // count.
                    woosimService.processRcvData((byte[]) msg.obj, msg.arg1);
                    break;
                case 100:
                    // MSR read result reported by the printer
                    if (msg.arg1 == 2 && msg.arg2 == 0) {
                        // Shows a short toast with a fixed message only when arg1 is 2 and arg2 is
                        // 0; any other pair is ignored.
                        Toast.makeText(PrinterService.this.getApplicationContext(),
                                "MSR\u8bfb\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }


    };

    @Override
    public void onCreate() {
        super.onCreate();

        woosimService = new WoosimService(handler);

        try {
            // The assignment runs before the call, so INSTANCE is set even when ONSTARTCALLBACK is
            // null and the resulting exception is dropped.
            ONSTARTCALLBACK.onCallBack(INSTANCE = this);
        } catch (Exception e) {
        }
    }

    /**
     * Can run when nothing is open. Closing a socket makes a blocked connect() or read() throw, so
     * cancelling the connect thread leads to message 1, and cancelling the read loop leads to
     * message 2 and onConnectInterrupt.
     */
    private synchronized void reset() {
        this.isConn = false;
        if (this.deviceTherad != null) {
            this.deviceTherad.cancel();
            this.deviceTherad = null;
        }
        if (this.deviceWriteThread != null) {
            this.deviceWriteThread.cancel();
            this.deviceWriteThread = null;
        }
    }

    /**
     * Must be called on a thread with a Looper, because it creates a Handler there. The socket
     * opens one second later, and the second reset at that point cancels any thread started by an
     * overlapping call; for calls at 0 s and 0.5 s, the 0.5 s request is the one left running.
     */
    public synchronized void connect(final BluetoothDevice bluetoothDevice, final boolean isSecure) {
        reset();
        (new Handler() {
            public void handleMessage(android.os.Message msg) {
                PrinterService.this.reset();
                PrinterService.this.deviceTherad = PrinterService.this.new DeviceTherad(bluetoothDevice, isSecure);
                PrinterService.this.deviceTherad.start();
            }
        }).sendEmptyMessageDelayed(0, 1000);

    }

    synchronized private void deviceWriteThread(BluetoothSocket socket, BluetoothDevice device) {

        this.deviceWriteThread = new DeviceWriteThread(socket);
        this.deviceWriteThread.start();
    }

    /**
     * Blocks the caller on the socket stream. It needs a finished connection, because
     * deviceWriteThread is null before success and after reset.
     */
    public void write(byte[] bytes) {
        this.deviceWriteThread.write(bytes);
    }

    /**
     * Set true only after a successful connect(); written from worker threads and from reset.
     */
    public boolean isConn() {
        return this.isConn;
    }

    public void setOnServiceCallBack(OnServiceCallBack onServiceCallBack) {
        this.onServiceCallBack = onServiceCallBack;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; callers reach the service through StartService and INSTANCE.
        return null;
    }

    @Override
    public void onDestroy() {
        reset();
        // Clearing the statics makes the next StartService start a fresh service instead of
        // handing back this destroyed one.
        ONSTARTCALLBACK = null;
        INSTANCE = null;
        onServiceCallBack = null;
        woosimService = null;
        super.onDestroy();
    }

    private static OnStartCallBack ONSTARTCALLBACK;
    private static PrinterService INSTANCE;

    /**
     * With a live instance the callback runs at once on the caller's thread; otherwise it runs
     * from onCreate. A second call before creation replaces the stored callback, so only the
     * latest caller is told.
     */
    public static void StartService(Context context, OnStartCallBack onCallBack) {
        ONSTARTCALLBACK = onCallBack;
        if (INSTANCE != null) {
            onCallBack.onCallBack(INSTANCE);
        } else {
            context.startService(new Intent(context, PrinterService.class));
        }
    }

    private class DeviceTherad extends Thread {
        private BluetoothSocket bluetoothSocket;
        private BluetoothDevice bluetoothDevice;

        public DeviceTherad(BluetoothDevice bluetoothDevice, boolean isSecure) {
            // If socket creation throws, bluetoothSocket stays null and run reports message 1.
            try {
                if (isSecure) {
                    this.bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                } else {
                    this.bluetoothSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                }

                this.bluetoothDevice = bluetoothDevice;
            } catch (IOException e) {
            }

        }

        public void run() {
            // Any device scan is stopped before the blocking connect().
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            if (this.bluetoothSocket == null) {
                PrinterService.this.handler.sendEmptyMessage(1);
                PrinterService.this.isConn = false;
                return;
            }

            try {
                this.bluetoothSocket.connect();
                // The read/write thread starts before message 0 is posted, so write() called from
                // onConnectSucceed already has a stream.
                PrinterService.this.deviceWriteThread(this.bluetoothSocket, this.bluetoothDevice);
                Message message = PrinterService.this.handler.obtainMessage();
                message.what = 0;
                message.obj = this.bluetoothDevice.getAddress();
                message.sendToTarget();
                PrinterService.this.isConn = true;
            } catch (IOException e) {
                try {
                    this.bluetoothSocket.close();
                } catch (IOException closeException) {
                }

                PrinterService.this.handler.sendEmptyMessage(1);
                PrinterService.this.isConn = false;
            }

        }

        /**
         * Closing the socket aborts a blocked connect() in run, which then posts message 1.
         */
        public void cancel() {
            try {
                PrinterService.this.isConn = false;
                if (this.bluetoothSocket != null) {
                    this.bluetoothSocket.close();
                }
            } catch (IOException e) {
            }

        }
    }


    private class DeviceWriteThread extends Thread {
        private BluetoothSocket bluetoothSocket;
        private InputStream inputStream = null;
        private OutputStream outputStream = null;

        public DeviceWriteThread(BluetoothSocket bluetoothSocket) {
            this.bluetoothSocket = bluetoothSocket;

            try {
                this.inputStream = bluetoothSocket.getInputStream();
                this.outputStream = bluetoothSocket.getOutputStream();
            } catch (IOException e) {
            }

        }

        public void run() {
            byte[] buffer = new byte[1024];

            while (true) {
                try {
                    // Blocks until data arrives; bytes is how many were read, at most 1024.
                    int bytes = this.inputStream.read(buffer);
                    // buffer is reused by the next read, so the handler gets its own array: 7
                    // bytes read give a 7-byte copy.
                    byte[] temp = Arrays.copyOf(buffer, bytes);
                    PrinterService.this.handler.obtainMessage(3, bytes, -1, temp).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Reached when the link drops or cancel closes the socket; message 2 makes the
                    // handler reset and call onConnectInterrupt.
                    PrinterService.this.handler.sendEmptyMessage(2);
                    return;
                }
            }
        }

        public void write(byte[] bytes) {
            try {
                this.outputStream.write(bytes);
            } catch (IOException e) {
            }

        }

        /**
         * Streams close before the socket; an IOException at any step skips the closes after it.
         */
        public void cancel() {
            try {
                PrinterService.this.isConn = false;
                this.inputStream.close();
                this.outputStream.close();
                this.bluetoothSocket.close();
            } catch (IOException e) {
            }

        }
    }

    /**
     * Called on the handler's thread; onConnectSucceed receives the device's Bluetooth address.
     */
    public interface OnServiceCallBack {
        void onConnectSucceed(String address);

        void onConnectFail();

        void onConnectInterrupt();
    }

    public interface OnStartCallBack {
        void onCallBack(PrinterService service);
    }
}
