/*
 * Runs the login screen: on first launch it blocks on an agreement dialog, then runs a version
 * check whose callback tries an automatic login from saved preferences. On creation it wipes the
 * current-user records, removes running keys from the "shared" preferences, wires the three
 * buttons and prefills the last username. Manual login validates the fields, hashes the password
 * and sends it through the same loader that auto-login uses. On success the loader saves the name,
 * the hashed password and an auto_login flag, stores the user, sets an alias and opens
 * MainActivity. The order matters: sp must exist before initView, and the loader must exist before
 * checkVersion can call autoLogin.
 */
package com.talbeza.doctor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.jiguang.api.utils.JCollectionAuth;

import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.db.user.UserNowServer;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.db.user.cache.UserServer;
import com.talbeza.doctor.dialog.AgreementDialog;
import com.talbeza.doctor.dialog.AgreementRemindDialog;
import com.talbeza.doctor.dialog.NewBaseDialog;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.doctor.login.ServiceTerm;
import com.talbeza.doctor.main.MainActivity;
import com.talbeza.doctor.main.more.VersionScrutator;
import com.talbeza.doctor.sp.SharedServer;
import com.talbeza.net.Constant;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.SecurityUtil;
import com.talbeza.utils.StrUtils;
import com.talbeza.utils.Utils;

import java.security.NoSuchAlgorithmException;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEdit, pwdEdit;
	private Button loginBtn, forgetBtn, registerBtn;
	private SharedPreferences sp;
	private LoadConfig loginConfig;
	private Loader<UserCache> newLoginLoader;
	/**
	 * Last credentials sent to the server; onSuccess writes these fields to preferences, so they
	 * must be set before each request, and pwd holds the hashed value once sent.
	 */
	private String name, pwd;
	private UserServer userServer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		userServer = UserServer.getInstance(this);

		// Under this package check, the layout extends behind a transparent status bar instead of
		// showing a title.
		if (StrUtils.isLNYKPackage(this)) {
			Window window = getWindow();
			// 设置成透明的StatusBar
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// setStatusBarColor and the system-bar flag need API 21 or higher.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
			}
		} else {
			setActivityTitle("登录");
		}

		// Assigned before initView, which reads the saved username, and before any loader callback
		// writes to it.
		sp = getSharedPreferences("shared", Context.MODE_PRIVATE);
		SharedServer.removeRunningKeys(sp);
		clearDatas();
		initView();
		initListener();
		// Built before checkVersion, because the version callback can call autoLogin, which uses
		// newLoginLoader.
		initLoginLoader();
		// If the agreement is not yet accepted, the version check waits until agree() runs.
		if (DoctorApplication.basePreferences.readIsAgreement()) {
			checkVersion();
		} else {
			showAgreement(false);
		}
	}

	/**
	 * 首次使用: 用户协议和隐私政策, 同意后继续; 不同意再提示一次, 仍不同意则退出
	 */
	private void showAgreement(final boolean remind) {
		final NewBaseDialog dlg = remind ? new AgreementRemindDialog(this) {
			public void onUserAgreement() { openTerm(false); }
			public void onPrivacy() { openTerm(true); }
			public void onCancle() { dismiss(); finish(); }
			public void onAffirm() { dismiss(); agree(); }
		} : new AgreementDialog(this) {
			public void onUserAgreement() { openTerm(false); }
			public void onPrivacy() { openTerm(true); }
			public void onCancle() { dismiss(); showAgreement(true); }
			public void onAffirm() { dismiss(); agree(); }
		};
		// The back key and outside taps cannot close the dialog, so only its buttons decide
		// between continuing and finishing.
		dlg.setCancelable(false);
		dlg.show();
	}

	private void openTerm(boolean privacy) {
		// Both terms pages share the same base URL; the flag picks the title and the path.
		ServiceTerm.startActivitys(this, privacy ? "隐私政策" : "用户协议", HttpOperation.BASE_URL_INIT
				+ (privacy ? GloableValue.URL_PRIVACY_CLAUSE : GloableValue.URL_USER_AGREEMENT));
	}

	private void agree() {
		// Consent is saved first, so later launches skip the dialog and go straight to
		// checkVersion.
		DoctorApplication.basePreferences.saveIsAgreement(true);
		JCollectionAuth.setAuth(getApplicationContext(), true);
		checkVersion();
	}

	private void initLoginLoader() {
		newLoginLoader = new Loader<UserCache>() {
			@Override
			public void onSuccess(UserCache result) {
				super.onSuccess(result);
				dismissLoading();
				// The global values come from the server result, while preferences get the locally
				// entered name and hashed pwd.
				Constant.USERNAME = result.getUsername();
				Constant.PASSWORD = result.getPassword();
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("username", name);
				edit.putString("password", pwd);
				edit.putBoolean("auto_login", true);
				// commit writes synchronously, so the auto_login flag is stored before
				// MainActivity starts.
				edit.commit();

				userServer.insertNowUser(result);
				// The numeric id is turned into a string by concatenating it with an empty string.
				setAlias(result.getId() + "");
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				// Finishing removes the login screen, so back from MainActivity does not return
				// here.
				finish();
			}

			@Override
			public void onError(String errorMsg) {
				super.onError(errorMsg);
				dismissLoading();
				showToast(errorMsg);
			}
		};
		// No cached response is read or saved, and a new connection is used for each request.
		loginConfig = LoadConfig.getInstance().setCache(false).setSaveCache(false).setNewHttpConn(true);
	}

	private void initView() {
		phoneEdit = (EditText) findViewById(R.id.et_name);
		pwdEdit = (EditText) findViewById(R.id.et_psd);
		loginBtn = (Button) findViewById(R.id.btn_login);
		forgetBtn = (Button) findViewById(R.id.btn_forgetpwd);
		registerBtn = (Button) findViewById(R.id.btn_register);
		loginBtn.setOnClickListener(this);
		forgetBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);

		// Prefills the field with the username saved by the last successful login, if there is
		// one.
		name = sp.getString("username", null);
		if (name != null) {
			phoneEdit.setText(name);
		}
	}

	private void checkVersion() {
		VersionScrutator scrutator = new VersionScrutator(LoginActivity.this,
				false, new VersionScrutator.OnCheckVersionListener() {
					@Override
					public void onChecked() {
						// autoLogin runs only once the version check reports it is done.
						autoLogin();
					}
				});
		scrutator.checkVersion();
	}

	/**
	 * Empty; the click listeners are attached in initView.
	 */
	private void initListener() {

	}

	private void login() {
		// Clears any loading indicator still showing, for example from an auto-login attempt.
		dismissLoading();
		name = phoneEdit.getText().toString().trim();
		if ("".equals(name)) {
			showToast("用户名不能为空");
			return;
		}
		pwd = pwdEdit.getText().toString().trim();
		if ("".equals(pwd)) {
			showToast("密码不能为空");
			return;
		}
		// Length is checked on the trimmed raw text: "12345" is rejected and "123456" is accepted.
		if (pwd.length() > 11 || pwd.length() < 6) {
			showToast("密码长度在6-11位之间");
			return;
		}
		if (!HttpOperation.isNetworkAvailable(getApplicationContext())) {
			showToast("当前无网络");
			return;
		}
		try {
			// pwd is replaced by its hash here, so onSuccess saves the hashed form and autoLogin
			// can send it without hashing again.
			pwd = SecurityUtil.md5(name, pwd);
			showLoading("正在登录");
			newLoginLoader.loadAssessByAsync(getLoginUrl(name, pwd), null,
					loginConfig);
		} catch (NoSuchAlgorithmException e) {
			showToast("无法计算密码");
			e.printStackTrace();
		}
	}

	private void forgetpwd() {
		Intent forgetIntent = new Intent(this, ForgetPwdActivity.class);
		startActivity(forgetIntent);
	}

	private void register() {
		Intent registerIntent = new Intent(this, RegisterActivity.class);
		startActivity(registerIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.btn_forgetpwd:
			forgetpwd();
			break;
		case R.id.btn_register:
			register();
			break;
		default:
			break;
		}
	}

	private void autoLogin() {
		// auto_login becomes true only after a successful login, and both stored values must be
		// present before a request is sent.
		if (sp.getBoolean("auto_login", false)) {
			name = sp.getString("username", null);
			pwd = sp.getString("password", null);
			if (name != null && pwd != null) {
				showLoading("正在登录");
				newLoginLoader.loadAssessByAsync(getLoginUrl(name, pwd), null,
						loginConfig);
			}
		}
	}

	/**
	 * The query string is built by plain concatenation of name, hashed password and the device
	 * value from Utils.getOnly.
	 */
	private String getLoginUrl(String name, String pwd) {
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_DOCTOR_LOGIN
				+ "?username=" + name + "&password=" + pwd + "&appDevice="
				+ Utils.getOnly(this) + "&islogin=login";
		return url;
	}

	private void clearDatas() {
		// Current-user data is wiped each time this screen is created, so no earlier session
		// carries over.
		UserNowServer.getInstance(getApplicationContext()).deleteAll();
		userServer.clearNowUser();
	}
}
