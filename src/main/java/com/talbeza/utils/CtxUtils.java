/*
 * Gives code the application Context from DoctorApplication and uses it to inflate layouts with no
 * parent, read screen density and show toasts through UtilToast.
 */
package com.talbeza.utils;

import android.content.Context;
import android.view.View;

import com.talbeza.doctor.DoctorApplication;
import com.lanlavio.helper.util.UtilToast;

public class CtxUtils {

    public static Context getCtx() {
        return DoctorApplication.getCtx();
    }

    public static View inflate(int viewLayoutId) {
        return View.inflate(getCtx(), viewLayoutId, null);
    }

    public static float getDensity() {
       return getCtx().getResources().getDisplayMetrics().density;
    }

    public static void showToast(String tip) {
        UtilToast.show(tip);
    }

}
