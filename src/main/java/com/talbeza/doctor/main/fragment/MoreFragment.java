/*
 * Builds the "more" page: the user's name, title or review state and avatar, an unread-message
 * dot, and entries for profile, settings, message center and news. initView binds the views and
 * sets the dot from the user's unread messages. fillData prepares the image options and fills the
 * header. onResume refreshes the header and registers with the message store so update can toggle
 * the dot while the page is visible, and onPause unregisters. Opening the profile first requests
 * permissions, then picks the profile screen by doctor type or lets the user choose when no
 * profile exists.
 */
package com.talbeza.doctor.main.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.circle.CircleNewsActivity;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.doctor.bean.DoctorBean;
import com.talbeza.doctor.db.info.DocInfoDBServer;
import com.talbeza.doctor.db.msg.Msg;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.msg.MsgObserver;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.main.more.DoctorInfoActvitiy;
import com.talbeza.doctor.main.more.HealthDocInfoActvitiy;
import com.talbeza.doctor.main.more.SettingActivity;
import com.talbeza.doctor.main.permission.PermissionsActivity;
import com.talbeza.doctor.msg.MsgCenterActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 根据用户的类型显示子菜单
 */
public class MoreFragment extends BaseFrg implements View.OnClickListener, MsgObserver {

	private RelativeLayout userInfoLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout msgCenterLayout;
	/**
	 * Current user from getNowUser, set in initView; its id filters messages and looks up a
	 * locally stored profile.
	 */
	private UserCache user;
	private TextView nameText;
	private TextView levelText;
	private ImageView headImage;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Kept as a field so onResume and onPause register and unregister with the same instance.
	 */
	private MsgDBServer msgServer;
	private ImageView hintImage;

	@Override
	public void onResume() {
		super.onResume();
		// initUserInfo uses views bound in initView and, when a doctor profile exists, the
		// imageLoader and options set in fillData.
		initUserInfo();
		if (msgServer != null) {
			msgServer.registerObserver(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (msgServer != null) {
			msgServer.unregisterObserver(this);
		}
	}

	/**
	 * Reads from two sources: the profile held by DoctorApplication or, when that is null, the
	 * first profile stored locally for the user id.
	 */
	private void initUserInfo() {
		DoctorBean doctorBean = DoctorApplication.getDoctorBean();
		if (doctorBean != null) {
			nameText.setText(doctorBean.getRealName());
			if (doctorBean.getDocType() == 1) {
				String[] levelStr = getActivity().getResources().getStringArray(R.array.array_doc_level);
				// For doctor type 1 the title array is indexed with professionaltitleID minus one,
				// so ID 1 shows the first entry and ID 3 the third.
				levelText.setText("职称: " + levelStr[doctorBean.getProfessionaltitleID() - 1]);
			} else {
				levelText.setText("健康管理师");
			}
			imageLoader.displayImage(doctorBean.getHeadPhotoURL(), headImage, options);
		} else {
			List<DoctorBean> beans = DocInfoDBServer.getInstance(getActivity()).query(user.getId());
			nameText.setText(user.getShowName());
			// With no local profile the user is prompted to complete their details. With one,
			// auditStatus 3 selects one status text and any other value selects another.
			if (beans.size() > 0) {
				doctorBean = beans.get(0);
				if (doctorBean.getAuditStatus() == 3) {
					levelText.setText("审核未通过");
				} else {
					levelText.setText("正在审核中");
				}
			} else {
				levelText.setText("请完善个人资料");
			}
			// No photo URL is known without a profile from DoctorApplication, so the launcher icon
			// is shown instead.
			headImage.setImageResource(R.drawable.ic_launcher);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		int id = v.getId();
		// Only the profile entry is gated behind the permission request; the other entries open
		// their screens directly.
		if (id == R.id.rl_user_info) {
			PermissionsActivity.StartActivity(new String[] { "android.permission.ACCESS_COARSE_LOCATION",
					"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
					"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.ACCESS_WIFI_STATE", "android.permission.CAMERA" },
					new PermissionsActivity.PermissionsCallBack() {
						@Override
						public void onSuccess() {
							DoctorBean doctorBean = DoctorApplication.getDoctorBean();
							// No profile means the role is not yet known, so the user chooses one.
							// Type 1 opens DoctorInfoActvitiy, type 2 opens HealthDocInfoActvitiy,
							// and any other type does nothing.
							if (doctorBean == null) {
								showChooseDialog();
							} else if (doctorBean.getDocType() == 1) {
								enterDocInfo();
							} else if (doctorBean.getDocType() == 2) {
								enterHealthDocInfo();
							}
						}

						@Override
						public void onFail(String msg) {
						}
					});
		} else if (id == R.id.rl_setting) {
			intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
		} else if (id == R.id.rl_msg) {
			intent = new Intent(getActivity(), MsgCenterActivity.class);
			startActivity(intent);
		} else if (id == R.id.rl_news) {
			startActivity(new Intent(getActivity(), CircleNewsActivity.class));
		}
	}

	private void showChooseDialog() {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setTitle("请选择");
		// -1 leaves no item preselected; which is 0 for the first item and 1 for the second, and
		// only 0 leads to DoctorInfoActvitiy.
		dialogBuilder.setSingleChoiceItems(new String[] { "医生", "健康管理师" }, -1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, final int which) {
						PermissionsActivity.StartActivity(new String[] { "android.permission.ACCESS_COARSE_LOCATION",
								"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
								"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
								"android.permission.ACCESS_WIFI_STATE", "android.permission.CAMERA" },
								new PermissionsActivity.PermissionsCallBack() {
									@Override
									public void onSuccess() {
										if (which == 0) {
											enterDocInfo();
										} else {
											enterHealthDocInfo();
										}
									}
								});
						// The dialog closes as soon as the permission request starts, without
						// waiting for its outcome.
						dialog.dismiss();
					}
				});
		dialogBuilder.show();
	}

	private void enterDocInfo() {
		Intent intent = new Intent(getActivity(), DoctorInfoActvitiy.class);
		startActivity(intent);
	}

	private void enterHealthDocInfo() {
		Intent intent = new Intent(getActivity(), HealthDocInfoActvitiy.class);
		startActivity(intent);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.fragment_more;
	}

	@Override
	public void update(List<Msg> msgs) {
		for (Msg msg : msgs) {
			if (msg.getToUID() != user.getId()) {
				continue;
			}
			if (msg.getStatus() == 0) {
				hintImage.setVisibility(View.VISIBLE);
				return;
			}
		}
		hintImage.setVisibility(View.GONE);
	}

	@Override
	public void initView(View view) {
		user = getNowUser();
		TextView titleText = (TextView) view.findViewById(R.id.tv_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("更多");
		msgServer = MsgDBServer.getInstance(getActivity());
		List<Msg> msgs = msgServer.queryUnreadMsgsByToUID(user.getId());
		hintImage = (ImageView) view.findViewById(R.id.iv_msg_center_hint);
		// Sets the initial dot state from the unread query, before any update call arrives.
		if (!msgs.isEmpty()) {
			hintImage.setVisibility(View.VISIBLE);
		} else {
			hintImage.setVisibility(View.GONE);
		}
		settingLayout = (RelativeLayout) view.findViewById(R.id.rl_setting);
		settingLayout.setOnClickListener(this);
		userInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_user_info);
		userInfoLayout.setOnClickListener(this);
		msgCenterLayout = (RelativeLayout) view.findViewById(R.id.rl_msg);
		msgCenterLayout.setOnClickListener(this);
		view.findViewById(R.id.rl_news).setOnClickListener(this);
		nameText = (TextView) view.findViewById(R.id.tv_name);
		levelText = (TextView) view.findViewById(R.id.tv_level);
		headImage = (ImageView) view.findViewById(R.id.iv_user);
	}

	@Override
	public void fillData() {
		imageLoader = ImageLoader.getInstance();
		// The launcher icon is shown while loading, for an empty URI and on failure, and images
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		initUserInfo();
	}
}
