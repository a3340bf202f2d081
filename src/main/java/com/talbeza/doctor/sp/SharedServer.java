/*
 * Wraps one private SharedPreferences file named by SHARED: getSp opens it, and each other helper
 * reads or writes a single key through an Editor. The completion flag reads as false when absent,
 * so clearing it with removeRunningKeys and setting it to false read back the same.
 */
package com.talbeza.doctor.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedServer {
	public final static String SHARED = "shared";
	public final static String SHARED_IS_NOW_USERS_COMPLETED = "isNowUsersCompleted";
    public final static String SHARED_IS_UPDATE_DOC_INFO = "isUpdateDocInfo";
    public final static String SHARED_IS_UPDATE_PATIENT_INFO = "isUpdatePatientInfo";
    public final static String SHARED_IS_UPDATE_REPORT_INFO = "isUpdateReportInfo";

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
	}

    public static void setLoginPwd(Context context, String value) {
        SharedPreferences sp = getSp(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("password", value);
        // commit writes synchronously and returns whether it succeeded; that result is dropped
        // here, as in the other writers.
        edit.commit();
    }

    public static boolean isNowUsersCompleted(SharedPreferences sp) {
        return sp.getBoolean(SHARED_IS_NOW_USERS_COMPLETED, false);
    }

    public static void setNowUsersCompleted(SharedPreferences sp, boolean isCompleted) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(SHARED_IS_NOW_USERS_COMPLETED, isCompleted);
        edit.commit();
    }

    /**
     * Removes only the completion flag; the password and other keys in the same file stay.
     */
    public static void removeRunningKeys(SharedPreferences sp) {
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(SHARED_IS_NOW_USERS_COMPLETED);
        edit.commit();
    }

}
