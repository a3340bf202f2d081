/*
 * Wait dialog built with the Transparent_Dialog style and the printer wait layout;
 * setCancelable(false) stops the back key and outside taps from closing it.
 */
package com.lanlavio.helper.printer;

import android.content.Context;

import com.lanlavio.helper.R;
import com.lanlavio.helper.dialog.AppDialog;

/**
 * 打印机过渡对话框
 */
public class PrinterWaitDialog extends AppDialog {

    public PrinterWaitDialog(Context context) {
        super(context, R.style.Transparent_Dialog);
        setContentView(R.layout.dialog_printer_wait);
        setCancelable(false);
    }
}
