/*
 * First step of password recovery: the user enters a phone number, requests an SMS code and
 * submits it for checking. getCode sends the request, keeps the returned code in smsCode and
 * starts a 180-second countdown on the button; when the countdown finishes, the code is cleared.
 * next validates the phone and compares the typed code with smsCode, then loadCheckSmsCode asks
 * the server to check it. On success, the phone number is handed to ForgetPwdConfirmActivity.
 */
package com.talbeza.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.net.Constant;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.net.StringRequest;
import com.talbeza.utils.PatternUtil;

public class ForgetPwdActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText phoneEdit;  //电话的输入框
	private EditText codeEdit;  //验证码的输入框
	private Button codeBtn;     //获取验证码按钮
	private Button nextBtn;     // 下一步按钮

	/**
	 * Each loader is created on first use and reused for later requests.
	 */
	private Loader<StringRequest> codeLoader;
	private Loader<StringRequest> checkSmsLoader;
	private String phone; //电话号码
	private String smsCode; //验证码
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		setActivityTitle("忘记密码");
		registerBackBtn();

		this.phoneEdit = ((EditText) findViewById(R.id.et_phone));
		this.codeEdit = ((EditText) findViewById(R.id.et_smscode));
		this.codeBtn = ((Button) findViewById(R.id.btn_get_code));
		this.nextBtn = ((Button) findViewById(R.id.btn_next));

		this.codeBtn.setOnClickListener(this);
		this.nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.btn_next:
			next();
			break;
		default:
			break;
		}
	}

	private void getCode() {
		// checkPhone also stores the cleaned number in phone, which the URL below uses, so it must
		// run first.
		if (!checkPhone()) {
			showToast("请输入正确的手机号码");
			return;
		}
		if (this.codeLoader == null) {
			this.codeLoader = new Loader<StringRequest>() {
				@Override
				public void onSuccess(StringRequest result) {
					super.onSuccess(result);
					ForgetPwdActivity.this.dismissLoading();
					// The code comes from the response's results; next compares the user's input
					// against it.
					ForgetPwdActivity.this.smsCode = result
							.getResults();
					// 180000 ms with 1000 ms ticks gives a three-minute window. For example,
					// 179400 ms remaining shows 179 seconds, because the integer division drops
					// the fraction.
					ForgetPwdActivity.this.countDownTimer = new CountDownTimer(180000L,
							1000L) {
						@Override
						public void onFinish() {
							// Clearing the code at the end makes next reject any input and prompt
							// the user to request a new code.
							ForgetPwdActivity.this.smsCode = "";
							ForgetPwdActivity.this.codeBtn
									.setClickable(true);
							ForgetPwdActivity.this.codeBtn
									.setText("获取验证码");
						}

						@Override
						public void onTick(long arg0) {
							ForgetPwdActivity.this.codeBtn
									.setClickable(false);
							ForgetPwdActivity.this.codeBtn
									.setText("倒计时" + arg0 / 1000L + "秒");
							// Once less than one second remains, the button is re-enabled before
							// onFinish runs.
							if (arg0 / 1000L < 1L) {
								ForgetPwdActivity.this.codeBtn
										.setClickable(true);
								ForgetPwdActivity.this.codeBtn
										.setText("获取验证码");
							}
						}
					};
					ForgetPwdActivity.this.countDownTimer.start();
				}

				@Override
				public void onError(String errorMsg) {
					super.onError(errorMsg);
					ForgetPwdActivity.this.dismissLoading();
					ForgetPwdActivity.this.showToast(errorMsg);
				}
			};
		}
		//get请求
		String url = HttpOperation.BASE_URL_INIT
                        + "getSMSCode?phonenum=" + phone + "&type=1&scene=1";
		Constant.VERIDICATIO_GET = "VERIDICATIO_GET";
		showLoading("正在获取验证码");
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false).setNewHttpConn(true);
		this.codeLoader.loadAssessByAsync(url, null, config);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer from updating the button after the activity is destroyed.
		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private boolean checkPhone() {
		// Spaces anywhere in the input are removed, so "1 2 3" becomes "123" before the pattern
		// check.
		this.phone = this.phoneEdit.getText().toString().trim().replace(" ", "");
		return PatternUtil.patternPhoneNumber(this.phone);
	}

	private void next() {
		if (!checkPhone()) {
			showToast("请输入正确的手机号码");
			return;
		}
		// An empty smsCode means either no code has been received yet or the countdown has
		// expired.
		if (TextUtils.isEmpty(this.smsCode)) {
			showToast("请先获得验证码");
			return;
		}
		String str = this.codeEdit.getText().toString().trim().replace(" ", "");
		if ("".equals(str)) {
			showToast("请输入验证码");
			return;
		}
		if (!str.equals(this.smsCode)) {
			showToast("验证码错误");
			return;
		}
		loadCheckSmsCode();
	}

	private void loadCheckSmsCode() {
		if (this.checkSmsLoader == null) {
			this.checkSmsLoader = new Loader<StringRequest>() {
				@Override
				public void onSuccess(StringRequest result) {
					super.onSuccess(result);
					ForgetPwdActivity.this.dismissLoading();
					ForgetPwdActivity.this.showToast("验证成功！");
					// ForgetPwdConfirmActivity.submit reads the "phone" extra; finishing removes
					// this step from the back stack.
					Intent intent = new Intent(ForgetPwdActivity.this,
							ForgetPwdConfirmActivity.class);
					intent.putExtra("phone", ForgetPwdActivity.this.phone);
					ForgetPwdActivity.this.startActivity(intent);
					ForgetPwdActivity.this.finish();
				}

				@Override
				public void onError(String errorMsg) {
					super.onError(errorMsg);
					ForgetPwdActivity.this.dismissLoading();
					if (TextUtils.isEmpty(errorMsg)) {
						ForgetPwdActivity.this.showToast("验证失败！");
					} else {
						ForgetPwdActivity.this.showToast(errorMsg);
					}
				}
			};
		}
		// Sends the stored smsCode, which equals the typed code at this point because next has
		// already compared them.
		String format = HttpOperation.BASE_URL_INIT + "checkSMSCode?phonenum=" + this.phone + "&smsCode=" + this.smsCode;
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false).setNewHttpConn(true);
		showLoading();
		this.checkSmsLoader.loadAssessByAsync(format, null, config);
	}
}
