package com.talbeza;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.db.user.cache.UserServer;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.Constant;
import com.talbeza.net.HttpOperation;
import com.talbeza.utils.SecurityUtil;
import com.talbeza.utils.Utils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.security.NoSuchAlgorithmException;

/**
 * Test helper: logs a user in against the running stub server without the UI, the way LoginActivity does
 * (same URL through the app's HttpOperation, so Constant.SESSION_ID / USERNAME / PASSWORD are set; the user
 * stored as the current user via UserServer.insertNowUser; prefs "shared" username/password/auto_login).
 */
public final class TestLogin {
	public static final String DOCTOR_USERNAME = "13800000001";
	public static final String DOCTOR_PASSWORD = "abc123";

	private TestLogin() {
	}

	/** Logs the seeded doctor (id 1) in. */
	public static UserCache doctor() {
		return login(DOCTOR_USERNAME, DOCTOR_PASSWORD);
	}

	/** Drops what DoctorApplication keeps in static fields (another test may have left it), then logs the doctor in. */
	public static UserCache freshDoctor() {
		DoctorApplication.clearData();
		DoctorApplication.setPatientBeans(null);
		return doctor();
	}

	/** The login request LoginActivity sends (the password goes as SecurityUtil.md5(username, password)). */
	public static String loginUrl(String username, String password) throws NoSuchAlgorithmException {
		return HttpOperation.BASE_URL_INIT + GloableValue.URL_DOCTOR_LOGIN + "?username=" + username
				+ "&password=" + SecurityUtil.md5(username, password) + "&appDevice="
				+ Utils.getOnly(RuntimeEnvironment.getApplication()) + "&islogin=login";
	}

	/** The account LoginActivity remembers (prefs "shared"), so that it logs in by itself next time. */
	public static void rememberAccount(String username, String password) throws NoSuchAlgorithmException {
		SharedPreferences.Editor edit = RuntimeEnvironment.getApplication()
				.getSharedPreferences("shared", Context.MODE_PRIVATE).edit();
		edit.putString("username", username);
		edit.putString("password", SecurityUtil.md5(username, password));
		edit.putBoolean("auto_login", true);
		edit.commit();
	}

	public static UserCache login(String username, String password) {
		Context ctx = RuntimeEnvironment.getApplication();
		try {
			String url = loginUrl(username, password);
			Constant.SESSION_ID = null;
			String json = new HttpOperation().getDatabyNetAfterCheck("GET", url, null);
			if (json == null) {
				throw new IllegalStateException("no answer from the stub server at " + url);
			}
			JSONObject answer = new JSONObject(json);
			if (!"success".equals(answer.getString("status"))) {
				throw new IllegalStateException("login failed: " + answer.optString("errMsg"));
			}
			UserCache user = new Gson().fromJson(answer.getJSONObject("results").toString(), UserCache.class);
			Constant.USERNAME = user.getUsername();
			Constant.PASSWORD = user.getPassword();
			rememberAccount(username, password);
			UserServer.getInstance(ctx).insertNowUser(user);
			return user;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
