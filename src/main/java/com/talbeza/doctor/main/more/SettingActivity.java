/*
 * Settings screen whose rows open the logout dialog, ModifyPwdActivity, a version check through
 * VersionScrutator, and the privacy-policy and user-agreement pages through ServiceTerm. Account
 * cancellation takes two requests: one fetches a tip message and status for the current user and
 * shows them in a dialog, and confirming with status "1" sends the cancellation request. Logout
 * and a successful cancellation run the same cleanup. Auto-login is switched off, the push alias
 * is deleted and push is stopped, application data is cleared, the session id is nulled, and the
 * running keys and saved login password are removed. The local message and doctor-info tables are
 * emptied, the screen closes, and LoginActivity opens.
 */
package com.talbeza.doctor.main.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.LoginActivity;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.db.info.DocInfoDBServer;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.user.cache.UserServer;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.doctor.login.ServiceTerm;
import com.talbeza.doctor.msg.LogooutBean;
import com.talbeza.doctor.sp.SharedServer;
import com.talbeza.net.Constant;
import com.talbeza.net.EmptyRequest;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.Loader;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView exitText;
	private TextView tv_gbts;

	private RelativeLayout modifyLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout rl_privacy;
	private RelativeLayout rl_usera;
	/**
	 * Same "shared" preferences file that ModifyPwdActivity reads the username from and that the
	 * login screen checks for auto_login.
	 */
	private SharedPreferences sp;
	/**
	 * Replaced each time the cancellation is confirmed; getMessage is likewise rebuilt on every
	 * tap of the tip row.
	 */
	private Loader<EmptyRequest> logout;
	
	private Loader<LogooutBean> getMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setActivityTitle("设置");
		registerBackBtn();
		
		this.sp = this.getSharedPreferences("shared",Context.MODE_PRIVATE);
		//退出登录
		this.exitText = (TextView) findViewById(R.id.tv_exit);
		this.tv_gbts = (TextView) findViewById(R.id.tv_gbts);
		//修改密码
		this.modifyLayout = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
		//版本更新
		this.updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
		//隐私政策
		this.rl_privacy = (RelativeLayout)findViewById(R.id.rl_privacy);
		//用户协议
		this.rl_usera = (RelativeLayout)findViewById(R.id.rl_usera);
		//隐私政策
		rl_privacy.setOnClickListener(this);
		//用户协议
		rl_usera.setOnClickListener(this);
		
		tv_gbts.setOnClickListener(this);
		
		this.exitText.setOnClickListener(this);
		this.modifyLayout.setOnClickListener(this);
		this.updateLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_exit://退出
			showExitDialog();
			break;
		case R.id.rl_modify_pwd://修改密码
			modifyPwd();
			break;
		case R.id.rl_update://版本更新
			checkVersion();
			break;
		case R.id.rl_privacy://隐私政策
			// The URL is the init base plus a path constant, and the title string is passed to
			// ServiceTerm for display.
			ServiceTerm.startActivitys(context, "隐私政策",HttpOperation.BASE_URL_INIT
					+ GloableValue.URL_PRIVACY_CLAUSE);
			break;
		case R.id.rl_usera://用户协议
			ServiceTerm.startActivitys(context, "用户协议",HttpOperation.BASE_URL_INIT
					+ GloableValue.URL_USER_AGREEMENT);
			break;
		case R.id.tv_gbts://关闭提示
			diaLogout();
			break;
		default:
			break;
		}
	}
	//跳转到修改密码的界面
	private void modifyPwd() {
		Intent intent = new Intent(this,ModifyPwdActivity.class);
		this.startActivity(intent);
	}

	private void diaLogout(){
		
		//关闭提示
		getMessage = 	new Loader<LogooutBean>(){

			@Override
			public void onSuccess(LogooutBean t) {
				super.onSuccess(t);
				dismissLoading();
				//请求成功后弹出提示
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(SettingActivity.this);
				alertDialog.setTitle("提示！");
				alertDialog.setMessage(t.message);
				alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 仅当 status 为 "1" 时提交注销申请
						if("1".equals(t.status)){
							//申请注销
							logout = new 	Loader<EmptyRequest>() {
								
								@Override
								public void onError(String msg) {
									super.onError(msg);
									SettingActivity.this.showToast(msg);
									dismissLoading();
									// This dialog is the tip dialog passed to the click handler,
									// so it stays open on failure until the request returns.
									dialog.dismiss();
								}
								
								@Override
								public void onSuccess(EmptyRequest t) {
									super.onSuccess(t);
									dialog.dismiss();
									dismissLoading();
									
									//退出程序
									SharedPreferences.Editor editor = sp.edit();
									editor.putBoolean("auto_login", false);
									editor.commit();
									//极光推送关闭
									JPushInterface.deleteAlias(SettingActivity.this, 1);
									JPushInterface.stopPush(SettingActivity.this);
									Intent intent = new Intent(SettingActivity.this,LoginActivity.class);
									//清空用户信息
									DoctorApplication.clearData();
									// Clearing this static session id, together with the running
									// keys and the saved password, leaves no login state behind
									// for the next user.
									Constant.SESSION_ID = null;
									SharedServer.removeRunningKeys(sp);
									SharedServer.setLoginPwd(SettingActivity.this, null);
									MsgDBServer.getInstance(SettingActivity.this).deleteAll();
									DocInfoDBServer.getInstance(SettingActivity.this).deleteAll();
									// Same teardown order as the logout dialog below: close first,
									// then start LoginActivity.
									SettingActivity.this.close();
									
									SettingActivity.this.startActivity(intent);
								}
							};
							// The user id comes from UserServer's current-user query at confirm
							// time and is appended as the uid query parameter.
							logout.loadAssessByAsync(HttpOperation.BASE_URL_RES+GloableValue.CANCELLATION+"?uid="+UserServer.getInstance(SettingActivity.this).queryNowUser().getId());
							showLoading();
						}else{
							dialog.dismiss();
						}
					}
				});
				alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.create().show();
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				SettingActivity.this.showToast(msg);
				// This dialog is the activity's inherited field, not the tip dialog, which has not
				// been built yet when this request fails.
				SettingActivity.this.dialog.dismiss();
				dismissLoading();
			}
		};
		//关闭提示
		getMessage.loadAssessByAsync(HttpOperation.BASE_URL_RES+GloableValue.CANCELLATION_TIPS+"?uid="+UserServer.getInstance(this).queryNowUser().getId());
		showLoading();
	}
	//显示退出提示界面
	private void showExitDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("提示！");
		alertDialog.setMessage("确定要退出吗?"+"\n");
		alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The confirmation dialog closes first; the rest of this handler repeats the
				// cleanup done after a successful cancellation, without any server call.
				dialog.dismiss();
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("auto_login", false);
				editor.commit();
				JPushInterface.deleteAlias(SettingActivity.this, 1);
				JPushInterface.stopPush(SettingActivity.this);
				Intent intent = new Intent(SettingActivity.this,LoginActivity.class);
				DoctorApplication.clearData();
				Constant.SESSION_ID = null;
				SharedServer.removeRunningKeys(sp);
				SharedServer.setLoginPwd(SettingActivity.this, null);
				
				MsgDBServer.getInstance(SettingActivity.this).deleteAll();
				DocInfoDBServer.getInstance(SettingActivity.this).deleteAll();
				SettingActivity.this.close();
				SettingActivity.this.startActivity(intent);
			}
		});
		alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
	}
	//版本更新
	private void checkVersion(){
		new VersionScrutator(this, true).checkVersion();
	}

}
