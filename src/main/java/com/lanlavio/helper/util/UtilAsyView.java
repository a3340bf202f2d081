package com.lanlavio.helper.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * 异步界面处理工具包
 */
public abstract class UtilAsyView extends Handler {

    /**
     * The no-arg Handler constructor binds to the constructing thread's Looper, so result runs on
     * that thread.
     */
    public UtilAsyView() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException ignored) {
                }
                // Gives the worker thread a Looper for code in handler() that needs one; loop() is
                // never run, and it is quit after sending.
                Looper.prepare();
                // The message targets this Handler, so sendToTarget delivers it to the
                // constructing thread.
                Message message = obtainMessage();
                try {
                    message.what = 0;
                    message.obj = handler();
                } catch (Exception e) {
                    // what = 1 marks a failed build; handleMessage then retries handler() on its
                    // own thread and prints the stack trace if it fails again.
                    message.what = 1;
                }
                message.sendToTarget();
                Looper.myLooper().quit();
            }
        }.start();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) result((View) msg.obj);
        else {
            try {
                result(handler());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract View handler();

    protected abstract void result(View view);
}
