/*
 * Registration screen where the user enters a phone number, a password twice and an SMS code.
 * getCode checks the phone, requests a code, keeps the returned result in smsCode and starts a
 * 180-second countdown on the button; when the countdown ends, smsCode is cleared. register
 * validates each field in turn, compares the entered code with smsCode, hashes the password with
 * the phone and calls loadRegister, whose success closes the screen. Both loaders are created on
 * first use and reused, and the phone field set by checkPhone feeds both requests.
 */
package com.talbeza.doctor;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.doctor.login.ServiceTerm;
import com.talbeza.net.EmptyRequest;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.net.StringRequest;
import com.talbeza.utils.PatternUtil;
import com.talbeza.utils.SecurityUtil;

import java.security.NoSuchAlgorithmException;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText nameEdit, pwdEdit, confirmEdit, codeEdit;
	private Button codeBtn, registerBtn;
	private String pwd;
	private String confrimPwd;
	private Loader<EmptyRequest> registLoader;
	private String phone;
	private String confirmCode;
	/**
	 * Holds the result of the last code request and is reset to "" when the countdown ends, so an
	 * expired code no longer matches.
	 */
	private String smsCode;
	private Loader<StringRequest> codeLoader;
	/**
	 * Kept so a new code request or onDestroy can cancel the running countdown.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setActivityTitle("注册");
		registerBackBtn();

		TextView termTV = (TextView) findViewById(R.id.tv_term);
		termTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String Url = HttpOperation.BASE_URL_INIT
						+ GloableValue.URL_USER_AGREEMENT;
				ServiceTerm.startActivitys(context, "用户协议", Url);
			}
		});
		nameEdit = (EditText) findViewById(R.id.et_name);
		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		confirmEdit = (EditText) findViewById(R.id.et_confirm);
		codeEdit = (EditText) findViewById(R.id.et_register_code);
		codeBtn = (Button) findViewById(R.id.btn_get_code);
		registerBtn = (Button) findViewById(R.id.btn_register);

		codeBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.btn_register:
			register();
			break;
		default:
			break;
		}
	}

	private void getCode() {
		// checkPhone also stores the cleaned number in phone, which the URL below uses.
		if (!checkPhone()) {
			showToast("请输入正确的手机号码");
			return;
		}
		// The loader is created once and reused for every later code request.
		if (codeLoader == null) {
			codeLoader = new Loader<StringRequest>() {
				@Override
				public void onSuccess(StringRequest result) {
					super.onSuccess(result);
					dismissLoading();
					smsCode = result.getResults();
					// Cancels the previous countdown so two timers never update the button at
					// once.
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
					// The countdown runs 180000 ms and ticks every 1000 ms; with 179500 ms left,
					// integer division shows 179 seconds.
					countDownTimer = new CountDownTimer(180000, 1000) {
						public void onTick(long millisUntilFinished) {
							codeBtn.setClickable(false);
							codeBtn.setText("倒计时" + millisUntilFinished / 1000
									+ "秒");
							// When less than one second remains, the button is enabled again on
							// that tick.
							if (millisUntilFinished / 1000 < 1) {
								codeBtn.setClickable(true);
								codeBtn.setText("获取验证码");
							}
						}

						public void onFinish() {
							// Clearing the stored code makes any later entry of the old code fail
							// the comparison in register.
							smsCode = "";
							codeBtn.setClickable(true);
							codeBtn.setText("获取验证码");
						}
					}.start();
				}

				@Override
				public void onError(String errorMsg) {
					super.onError(errorMsg);
					dismissLoading();
					showToast(errorMsg);
				}
			};
		}
		String url = HttpOperation.BASE_URL_INIT + "getSMSCode" + "?phonenum=" + phone + "&type=1&scene=0";

		showLoading("正在获取验证码");
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false).setNewHttpConn(true);
		codeLoader.loadAssessByAsync(url, null, config);

	}

	public void register() {
		if (!checkPhone()) {
			showToast("请输入正确的手机号码");
			return;
		}
		// replace removes spaces anywhere in the text, so "12 34 56" becomes "123456".
		pwd = pwdEdit.getText().toString().trim().replace(" ", "");
		if (!PatternUtil.isPasswordValue(pwd)) {
			showToast(R.string.password_hint);
			return;
		}
		confrimPwd = confirmEdit.getText().toString().trim().replace(" ", "");
		if (!PatternUtil.isPasswordValue(confrimPwd)) {
			showToast(R.string.password_hint);
			return;
		}
		// Equality is compared only after both entries pass the pattern check.
		if (!pwd.equals(confrimPwd)) {
			showToast("两次密码不匹配");
			return;
		}

		confirmCode = codeEdit.getText().toString().trim().replace(" ", "");
		// Checks the format first, then compares with the code stored from the last request.
		if (!checkSmsCode(confirmCode)) {
			showToast("请输入六位数字验证码");
			return;
		}
		if (!confirmCode.equals(smsCode)) {
			showToast("短信验证码不一致");
			return;
		}

		// The network check comes last, so input errors are reported even when offline.
		if (!HttpOperation.isNetworkAvailable(getApplicationContext())) {
			showToast("没有网络");
			return;
		}
		try {
			// The hash takes the phone as its first argument, the same way login passes the
			// username.
			pwd = SecurityUtil.md5(phone, pwd);
			loadRegister();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			showToast("加密失败");
		}
	}

	private void loadRegister() {
		if (registLoader == null) {
			registLoader = new Loader<EmptyRequest>() {
				@Override
				public void onSuccess(EmptyRequest result) {
					super.onSuccess(result);
					dismissLoading();
					showToast("注册成功");
					// Finishing returns the user to the screen that opened registration.
					finish();
				}

				@Override
				public void onError(String errorMsg) {
					super.onError(errorMsg);
					dismissLoading();
					showToast(errorMsg);
				}

			};
		}
		showLoading("正在注册");
		// Sends the phone number and the hashed password as query parameters.
		String url = HttpOperation.BASE_URL_INIT +GloableValue.URL_DOCTOR_REGISTER + "?username=" + phone + "&password=" + pwd;
		LoadConfig config = LoadConfig.getInstance().setCache(false).setSaveCache(false).setNewHttpConn(true);
		registLoader.loadAssessByAsync(url, null, config);
	}

	private boolean checkPhone() {
		phone = nameEdit.getText().toString().trim().replace(" ", "");
		// Refreshes phone on every call, so each request uses the current field text.
		return PatternUtil.patternPhoneNumber(phone);
	}

	@SuppressWarnings("unused")
	private boolean checkPwd(String pwd1) {
		if (pwd1 == null || "".equals(pwd1) || pwd1.length() < 6
				|| pwd1.length() > 11) {
			return false;
		} else {
			return true;
		}
	}

	private boolean checkSmsCode(String smsCode) {
		// Returns false for null or non-numeric input, as judged by PatternUtil.isNum.
		if (smsCode == null || !PatternUtil.isNum(smsCode)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks from touching the button after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}
}
