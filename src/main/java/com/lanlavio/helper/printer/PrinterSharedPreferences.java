/*
 * Saves one printer address under the key "address" in the "printer" preferences; reading returns
 * an empty string when none is saved.
 */
package com.lanlavio.helper.printer;

import com.lanlavio.helper.app.AppPreferences;

/**
 * 设置参数
 */
public class PrinterSharedPreferences extends AppPreferences {

    public PrinterSharedPreferences() {
        super("printer");
    }

    /**
     * 记录打印机地址
     */
    void setAddress(String address) {
        putString("address", address);
    }

    String getAddress() {
        return getString("address", "");
    }
}
