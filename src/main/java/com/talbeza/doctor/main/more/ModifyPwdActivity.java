/*
 * Changes the password in two network steps. login() first re-authenticates with the username
 * stored in the "shared" preferences and the SecurityUtil.md5 value built from that username and
 * the old password. Only when the returned user's name equals the stored username does submit()
 * validate the new and confirmed passwords and post the change. The oldPwd field is set in login
 * and read in submit, so submit must run after login. On success, auto-login is turned off,
 * application data and the local message and doctor-info tables are cleared, and LoginActivity
 * replaces this screen.
 */
package com.talbeza.doctor.main.more;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.LoginActivity;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.db.info.DocInfoDBServer;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.db.user.cache.UserServer;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.EmptyRequest;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.PatternUtil;
import com.talbeza.utils.SecurityUtil;
import com.talbeza.utils.Utils;

import java.security.NoSuchAlgorithmException;

public class ModifyPwdActivity extends BaseActivity{
	
	private EditText oldEdit;
	
	private EditText newEdit;
	
	private EditText confirmEdit;
	
	private Button submitBtn;
	
	private UserServer userServer;
	
	/**
	 * Written by login() and read by submit(); it holds the trimmed plain old password, not its
	 * hash.
	 */
	private String oldPwd;
	
	private String newPwd;
	
	private String confirmPwd;
	
	private Loader<EmptyRequest> submitLoader;
	private SharedPreferences sp;
	/**
	 * Built on the first tap and reused for later taps.
	 */
	private Loader<UserCache> newLoginLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		setActivityTitle("修改密码");
		registerBackBtn();
		userServer = UserServer.getInstance(this);
		sp = this.getSharedPreferences("shared",Context.MODE_PRIVATE);
		this.oldEdit = (EditText) findViewById(R.id.et_oldpwd);
		this.newEdit = (EditText) findViewById(R.id.et_newpwd);
		this.confirmEdit = (EditText) findViewById(R.id.et_confirm);
		this.submitBtn = (Button) findViewById(R.id.btn_sub_pwd);
		this.submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// login() throws this only from the md5 step, and the user then sees a toast
				// instead of a crash.
				try {
					login();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					showToast("无法计算密码");
				}
			}
		});
	}
	
	
	private void submit() {
		newPwd = newEdit.getText().toString().trim();
		// Both entries must pass PatternUtil's rule before they are compared with each other, so
		// an invalid but matching pair is rejected with the hint string.
		if(!PatternUtil.isPasswordValue(newPwd)){
			showToast(R.string.password_hint);
			return;
		}
		confirmPwd = confirmEdit.getText().toString().trim();
		if(!PatternUtil.isPasswordValue(confirmPwd)){
			showToast(R.string.password_hint);
			return;
		}
		if(!confirmPwd.equals(newPwd)){
			showToast("两次密码输入不一致");
			return;
		}
        // A new loader is built on every submit, unlike newLoginLoader, which is reused.
        submitLoader = new Loader<EmptyRequest>() {
			
			@Override
			public void onSuccess(EmptyRequest t) {
				super.onSuccess(t);
				dismissLoading();
				showToast("密码修改成功");
				
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("auto_login", false);
				// commit writes synchronously, so auto-login is already off before the login
				// screen starts.
				editor.commit();
				Intent intent = new Intent(ModifyPwdActivity.this,LoginActivity.class);
				DoctorApplication.clearData();
				
				MsgDBServer.getInstance(ModifyPwdActivity.this).deleteAll();
				DocInfoDBServer.getInstance(ModifyPwdActivity.this).deleteAll();
				// The screen is closed before LoginActivity is started, and local data has been
				// wiped first, so nothing of the old session remains when the login screen starts.
				ModifyPwdActivity.this.close();
				
				ModifyPwdActivity.this.startActivity(intent);
			}
			
			@Override
			public void onError(String msg) {
				super.onError(msg);
				dismissLoading();
				showToast(msg);
			}
		};
		String url = HttpOperation.BASE_URL + "/user/setting/modifypassword";
		int uid = this.getNowUser().getId();
		String oldPwd = this.oldPwd;
		String newPwd  = this.newPwd;
		showLoading("正在提交");
		// Caching is disabled in both directions and a new connection is requested, so the
		// response cannot come from a stored copy.
		LoadConfig config = LoadConfig.getInstance().setCache(false).setSaveCache(false).setNewHttpConn(true);
		// Parameters are sent as a form-encoded string built by concatenation, with no escaping.
		String params = "uid="+uid+"&oldpassword="+oldPwd+"&newpassword="+newPwd;
		submitLoader.loadAssessByPostAsync(url, params, null,config);
	}
	/**
	 * Accepts lengths 6 through 11 inclusive: 5 characters fails, 11 passes, 12 fails, and null
	 * fails.
	 */
	private boolean checkPwdLen(String pwd){
		if(pwd==null) return false;
		if(pwd.length()<6||pwd.length()>11) return false;
		return true;
	}
	/**
	 * Builds a GET URL carrying the username, the hashed password, a device value from
	 * Utils.getOnly and islogin=login, all concatenated as they are.
	 */
	private String getLoginUrl(String username,String pwd){
		return  HttpOperation.BASE_URL_INIT
				+ GloableValue.URL_DOCTOR_LOGIN + "?" + "username" + "="
				+ username + "&" + "password" + "=" + pwd + "&"
				+ "appDevice" + "=" + Utils.getOnly(this)+"&islogin=login";
		
	}
	private void login() throws NoSuchAlgorithmException {
		String username = sp.getString("username", null);
		oldPwd = oldEdit.getText().toString().trim();
		// Only the length of the old password is checked before the network round trip, and the
		// same failure toast is shown for too short and too long.
		if(!checkPwdLen(oldPwd)){
			showToast("原密码长度至少为6位");
			return;
		}
		if(newLoginLoader==null){
		 newLoginLoader = new Loader<UserCache>() {
			
			@Override
			public void onError(String msg) {
				super.onError(msg);
				showToast(msg);
				dismissLoading();
			}
			@Override
			public void onSuccess(UserCache t) {
				super.onSuccess(t);
				dismissLoading();
				// 仅当原密码登录验证返回的是当前用户时才提交修改
				if(t==null||t.getUsername()==null||!username.equals(t.getUsername())){
					showToast("原密码验证失败");
					return;
				}
				submit();
			}
		};
		}
		LoadConfig config = LoadConfig.getInstance().setCache(false).setSaveCache(false).setNewHttpConn(true);
		// The hash is computed from the stored username, not from anything typed, so the check
		// verifies the old password against the account that is signed in.
		String oldMd5 = SecurityUtil.md5(username, oldPwd);
		newLoginLoader.loadAssessByAsync(getLoginUrl(username, oldMd5), null, config);
	}
}
