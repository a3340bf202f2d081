/*
 * Base activity that shows the doctor's organization and lets the user change it. loadOrgInfo
 * fetches the user's current organization, keeps the first entry in userOrg and passes its short
 * name to fillOrgText. It then calls loadOrgs, which stores the full list in orgs and, if userOrg
 * is still null, submits the organization with id USER_ORG_DEFAULT. changeUserOrg opens a
 * single-choice dialog over orgs, and confirming it calls submitUserOrg, which posts the choice.
 * selectOrg holds the pending choice between the dialog, the automatic default and the submit
 * callback.
 */
package com.talbeza.doctor.main.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.EmptyRequest;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DocInfoTwoBaseActvitiy extends BaseActivity {
	/*
	 * 默认机构
	 */
	public static final int USER_ORG_DEFAULT = 8;

	protected UserCache user;
	/*
	 * 机构信息
	 */
	private UserOrg userOrg;
	/*
	 * 所有机构列表
	 */
	private List<Org> orgs;
	/*
	 * 选中的机构
	 */
	private Org selectOrg;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The loaders below build their requests from user.getId(), so user must be set here
		// before any load is started.
		user = getNowUser();
		// 等待图片显示
		imageLoader = ImageLoader.getInstance(); // Get singleton instance
		// Shows the launcher icon while an image loads and the add-picture icon for an empty or
		// failed URI, caching in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.icon_pic_add)
				.showImageOnFail(R.drawable.icon_pic_add).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	/*
	 * 选择用户机构
	 */
	protected void changeUserOrg() {
		// The dialog can only be built after loadOrgs has filled orgs, so calls made earlier do
		// nothing.
		if (orgs == null) {
			return;
		}
		// 默认没有
		selectOrg = null;
		String[] strings = new String[orgs.size()];
		// 默认选择
		int index = -1;
		for (int i = 0; i < orgs.size(); i++) {
			Org item = orgs.get(i);
			strings[i] = item.getOrgNameshort();
			if (userOrg != null && userOrg.getOrganization() != null
					&& userOrg.getOrganization().getId() == item.getId()) {
				index = i;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择所属机构");
		builder.setSingleChoiceItems(strings, index,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which >= 0 && which < orgs.size()) {
							selectOrg = orgs.get(which);
						}
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submitUserOrg();
			}
		});
		builder.show();
	}

	/*
	 * 提交机构
	 */
	private void submitUserOrg() {
		if (selectOrg == null) {
			return;
		}
		// Selecting the organization the user already has sends no request.
		if (userOrg != null && userOrg.getOrganization() != null
				&& userOrg.getOrganization().getId() == selectOrg.getId()) {
			return;
		}
		// The loader is created on the first submit and reused by later submits.
		if (submitUserOrgLoader == null) {
			submitUserOrgLoader = new Loader<EmptyRequest>(this) {
				@Override
				public void onSuccess(EmptyRequest t) {
					super.onSuccess(t);
					dismissLoading();
					showToast("修改成功");
					// Updating userOrg here lets the next dialog preselect the new organization.
					if (userOrg != null) {
						userOrg.setOrganization(selectOrg);
					} else {
						// 初始化
						userOrg = new UserOrg();
						userOrg.setOrganization(selectOrg);
					}
					fillOrgText(selectOrg.getOrgNameshort());
					selectOrg = null;
				}

				@Override
				public void onError(String str) {
					super.onError(str);
					dismissLoading();
					showToast(str);
				}
			};
		}
		String url = HttpOperation.BASE_URL + GloableValue.URL_UPDATE_USER_ORG_INFO;
		// Form-encoded POST body; userType is always 3.
		String param = "uid=" + user.getId() + "&orgId=" + selectOrg.getId()
				+ "&userType=3";
		LoadConfig config = LoadConfig.getInstance().setCache(false);
		showLoading();
		submitUserOrgLoader.loadAssessByPostAsync(url, param, this, config);
	}

	/**
	 * Hook that does nothing here. It receives the short name, or an empty string when no
	 * organization is known.
	 */
	protected void fillOrgText(String text) {

	}

	private Loader<EmptyRequest> submitUserOrgLoader;
	private Loader<UserOrg> orgInfoLoader;

	/*
	 * 获取机构信息
	 */
	protected void loadOrgInfo() {
		if (orgInfoLoader == null) {
			orgInfoLoader = new Loader<UserOrg>(this) {
				// Only the first organization in the list is used.
				@Override
				public void onSuccess(List<UserOrg> t) {
					super.onSuccess(t);
					dismissLoading();
					// 查询医生机构
					String text = "";
					if (t != null && !t.isEmpty()) {
						// 仅获取第一个
						userOrg = t.get(0);
						if (t.get(0).getOrganization() != null) {
							text = t.get(0).getOrganization().getOrgNameshort();
						}
					}
					fillOrgText(text);
					// The list is loaded only after userOrg is set, so loadOrgs can correctly
					// decide whether to submit the default.
					loadOrgs();
				}

				@Override
				public void onSuccess(UserOrg t) {
					super.onSuccess(t);
					dismissLoading();
					String text = "";

					fillOrgText(text);
					loadOrgs();
				}

				@Override
				public void onError(String str) {
					super.onError(str);
					dismissLoading();
					showToast(str);
				}
			};
		}
		String url = HttpOperation.BASE_URL + GloableValue.URL_DOC_ORG + "?uid="
				+ user.getId();
		LoadConfig config = LoadConfig.getInstance().setCache(false);
		showLoading();
		orgInfoLoader.loadAssessByAsync(url, this, config);
	}

	private Loader<Org> orgsLoader;

	/*
	 * 查询所有的机构信息
	 */
	private void loadOrgs() {
		if (orgsLoader == null) {
			orgsLoader = new Loader<Org>(this) {
				@Override
				public void onSuccess(List<Org> t) {
					super.onSuccess(t);
					dismissLoading();
					orgs = t;
					if (userOrg == null) {
						// 没有机构时自动提交默认机构
						for (int i = 0; i < orgs.size(); i++) {
							if (orgs.get(i).getId() == USER_ORG_DEFAULT) {
								selectOrg = orgs.get(i);
								break;
							}
						}
						// If no entry has the default id, selectOrg may be null and submitUserOrg
						// returns without a request.
						submitUserOrg();
					}
				}

				@Override
				public void onError(String str) {
					super.onError(str);
					dismissLoading();
					showToast(str);
				}
			};
		}
		// This request uses BASE_URL_INIT, not BASE_URL like the other two, and filters by
		// orgLevel.
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_LIST_ORG_INFO
				+ "?orgLevel=JG";
		LoadConfig config = LoadConfig.getInstance().setCache(false);
		showLoading();
		orgsLoader.loadAssessByAsync(url, this, config);
	}
}
