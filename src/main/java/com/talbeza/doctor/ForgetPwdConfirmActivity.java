/*
 * Second step of password recovery: reads the phone number passed on by ForgetPwdActivity, checks
 * the two password fields and posts the new password. Validation stops at the first failure with a
 * toast, and a successful post closes the screen.
 */
package com.talbeza.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.EmptyRequest;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.PatternUtil;

public class ForgetPwdConfirmActivity extends BaseActivity {

	private EditText newEdit;  //新密码
	private EditText confirmEdit; //再次输入新密码
	private Button submitBtn;   //确定按钮

	private String phone;
	private String newpwd;
	private Loader<EmptyRequest> submitLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd_confirm);
		setActivityTitle("忘记密码");
		registerBackBtn();

		this.newEdit = ((EditText) findViewById(R.id.et_newpwd));
		this.confirmEdit = ((EditText) findViewById(R.id.et_confirmpwd));
		this.submitBtn = ((Button) findViewById(R.id.btn_sub_pwd));

		// 设置监听事件
		this.submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
	}

	private void submit() {
		// Reads the "phone" extra that ForgetPwdActivity puts on its intent each time the button
		// is pressed.
		this.phone = getIntent().getExtras().getString("phone");
		this.newpwd = this.newEdit.getText().toString().trim().replace(" ", "");
		String str = this.confirmEdit.getText().toString().trim().replace(" ", "");
		if (this.phone.equals("")) {
			showToast("手机号不能为空");
			return;
		}
		// When both fields are empty, only the new-password message is shown.
		if ((this.newpwd.equals("")) || (str.equals(""))) {
			if (this.newpwd.equals("")) {
				showToast("新密码不能为空");
			} else {
				showToast("再次密码不能为空");
			}
			return;
		}
		// The format rule lives in PatternUtil; on failure, the message shown comes from the
		// password_hint resource.
		if (!PatternUtil.isPasswordValue(this.newpwd)) {
			showToast(R.string.password_hint);
			return;
		}
		if (!str.equals(this.newpwd)) {
			showToast("重复密码不匹配");
			return;
		}
		load();
	}

	private void load() {
		// A new loader is built on every submit, unlike the lazily reused loaders in
		// ForgetPwdActivity.
		this.submitLoader = new Loader<EmptyRequest>() {
			@Override
			public void onSuccess(EmptyRequest result) {
				super.onSuccess(result);
				ForgetPwdConfirmActivity.this.dismissLoading();
				ForgetPwdConfirmActivity.this.showToast("修改成功");
				ForgetPwdConfirmActivity.this.finish();
			}

			@Override
			public void onError(String errorMsg) {
				super.onError(errorMsg);
				ForgetPwdConfirmActivity.this.dismissLoading();
				ForgetPwdConfirmActivity.this.showToast(errorMsg);
			}
		};
		String ss = HttpOperation.BASE_URL_RES + GloableValue.URL_RETRIEVE_PWD;
		showLoading("正在提交");
		LoadConfig config = LoadConfig.getInstance().setSaveCache(false).setNewHttpConn(true);
		// The body is a form-style string carrying phonenum, newpassword and isDoctor=1.
		this.submitLoader.loadAssessByPostAsync(ss, "phonenum=" + this.phone + "&" + "newpassword=" + this.newpwd
				+ "&isDoctor=1", null, config);
	}
}
