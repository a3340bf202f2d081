/*
 * Shows the doctor's patients grouped under their patient groups in an expandable list, and lets
 * the doctor rename or delete a group. Groups come from the application-wide group list and
 * children are found by matching each patient's group id against the group id, so the adapter
 * always reflects whatever those shared lists hold when notifyData is called. Rename and delete
 * each go through a confirmation dialog, then a POST request; only on success is the local group
 * data changed and the list refreshed. Tapping a patient opens that patient's archive.
 */
package com.talbeza.doctor.main.patient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.ArchiveShowActivity;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.doctor.bean.PatientBean;
import com.talbeza.doctor.bean.PatientGroup;
import com.talbeza.doctor.bean.PatientGroupSingle;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.dialog.InputDialog;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.doctor.main.fragment.PatientFragment;
import com.talbeza.net.EmptyRequest;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.CalendarUtils;
import com.talbeza.utils.CtxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者分组列表：按组显示患者，可修改组名、删除分组
 */
public class PatientGroupFragment extends BaseFrg {

	/**
	 * Current doctor, used as doctorUID in both requests; null until set by the constructor or by
	 * fillData.
	 */
	private UserCache user;
	/**
	 * Every patient of the doctor, not yet split by group; getPatients filters it per group on
	 * every adapter call.
	 */
	private List<PatientBean> patients;
	private ExpandableListView listView;
	private GroupAdapter adapter;
	/**
	 * Kept in a field so the rename success callback can dismiss the same dialog that started the
	 * request.
	 */
	private InputDialog renameDialog;
	private Loader<PatientGroupSingle> renameLoader;
	private Loader<EmptyRequest> deleteLoader;

	public PatientGroupFragment() {
	}

	public PatientGroupFragment(UserCache user, List<PatientBean> patients) {
		this.user = user;
		this.patients = patients;
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.frg_patient_group;
	}

	@Override
	public void initView(View view) {
		listView = (ExpandableListView) view.findViewById(R.id.elv_group);
	}

	@Override
	public void fillData() {
		// A fragment built with the no-argument constructor has no user or patients, so both fall
		// back to the current user and the application's patient list.
		if (user == null) {
			user = getNowUser();
			patients = DoctorApplication.getPatientBeans();
		}
		adapter = new GroupAdapter();
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(getActivity(), ArchiveShowActivity.class);
				// The patient's dpr id is passed as "pid", the key ArchiveShowActivity is started
				// with here and in PatientListActivity.
				intent.putExtra("pid", adapter.getChild(groupPosition, childPosition).getDprId());
				startActivity(intent);
				return true;
			}
		});
	}

	/**
	 * 分组或患者有变化时刷新
	 */
	public void notifyData() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the shared application list itself when there is one, so removing from the result in
	 * loadDelete changes that shared list; a null list becomes a new empty list, giving zero
	 * groups.
	 */
	private List<PatientGroup> getGroups() {
		List<PatientGroup> groups = DoctorApplication.getPatientGroup();
		return groups == null ? new ArrayList<PatientGroup>() : groups;
	}

	/**
	 * Scans all patients on every call, so a group with no matching patients, or a null patient
	 * list, yields an empty list rather than null.
	 */
	private List<PatientBean> getPatients(PatientGroup group) {
		List<PatientBean> list = new ArrayList<>();
		if (patients != null) {
			for (PatientBean patientBean : patients) {
				if (patientBean.getGroupId() == group.getId()) {
					list.add(patientBean);
				}
			}
		}
		return list;
	}

	private void showRenameDialog(final PatientGroup group) {
		// The dialog is pre-filled with the current group name.
		renameDialog = new InputDialog(getActivity(), "修改分组名称", new String[]{group.getGroupName()}, true);
		renameDialog.setOnInputDialog(new InputDialog.OnInputDialogListener() {
			@Override
			public void onComfirm(DialogInterface dialog, String[] results) {
				// Surrounding spaces are dropped before comparing and validating, so "  A " and
				// "A" count as the same name.
				String name = results[0].trim();
				// An unchanged name sends no request.
				if (name.equals(group.getGroupName())) {
					return;
				}
				// the same checks as a new group's name
				String error = PatientFragment.checkGroupName(name);
				if (error != null) {
					showToast(error);
				} else {
					loadRename(group, name);
				}
			}

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		renameDialog.showDialog();
	}

	/**
	 * The local name is only changed after the server accepts it; on error the dialog is not
	 * dismissed, so the typed name can be corrected and sent again.
	 */
	private void loadRename(final PatientGroup group, final String name) {
		renameLoader = new Loader<PatientGroupSingle>(getBaseActivity()) {
			@Override
			public void onSuccess(PatientGroupSingle result) {
				super.onSuccess(result);
				dismissLoading();
				showToast("修改成功");
				group.setGroupName(name);
				notifyData();
				renameDialog.dismiss();
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				dismissLoading();
				showToast(msg);
			}
		};
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_PATIENT_GROUP_UPDATE;
		// Sent as a form body: doctor id, group id and the new name, with the name placed in the
		// text as entered.
		String args = "doctorUID=" + user.getId() + "&groupID=" + group.getId() + "&groupName=" + name;
		showLoading("正在修改");
		// Caching is off, the login state is checked and a fresh connection is used for this
		// write.
		LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setNewHttpConn(true);
		renameLoader.loadAssessByPostAsync(url, args, getActivity(), config);
	}

	private void showDeleteDialog(final PatientGroup group) {
		new AlertDialog.Builder(getActivity())
				.setTitle("删除分组")
				.setMessage("删除后组内患者将移到默认分组，是否删除(" + group.getGroupName() + ")?")
				.setNegativeButton("取消", null)
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						loadDelete(group);
					}
				})
				.show();
	}

	private void loadDelete(final PatientGroup group) {
		deleteLoader = new Loader<EmptyRequest>(getBaseActivity()) {
			@Override
			public void onSuccess(EmptyRequest result) {
				super.onSuccess(result);
				dismissLoading();
				showToast("删除成功");
				// Removing the group from the shared list first keeps it out of the loop below,
				// which picks the group marked isDefault == 1 as the target.
				List<PatientGroup> groups = getGroups();
				groups.remove(group);
				for (PatientGroup patientGroup : groups) {
					if (patientGroup.getIsDefault() == 1) {
						// The deleted group object still carries its id, so getPatients can find
						// its former members; each is given the default group's id, so they appear
						// there after notifyData.
						for (PatientBean patientBean : getPatients(group)) {
							patientBean.setGroupId(patientGroup.getId());
						}
					}
				}
				notifyData();
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				dismissLoading();
				showToast(msg);
			}
		};
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_PATIENT_GROUP_DELTET;
		showLoading("正在删除");
		LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setNewHttpConn(true);
		deleteLoader.loadAssessByPostAsync(url, "doctorUID=" + user.getId() + "&groupID=" + group.getId(), getActivity(), config);
	}

	/**
	 * 一行患者：姓名，性别年龄，所属机构
	 */
	static View getPatientView(PatientBean patientBean, View convertView) {
		// A recycled row is reused as is and only its three texts are replaced.
		if (convertView == null) {
			convertView = CtxUtils.inflate(R.layout.item_patient);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(patientBean.getPatientName());
		((TextView) convertView.findViewById(R.id.tv_info)).setText((patientBean.getPatientSex() == 1 ? "女" : "男")
				+ "  " + CalendarUtils.countAge(patientBean.getPatientBirthday()) + "岁");
		((TextView) convertView.findViewById(R.id.tv_org)).setText(patientBean.getOrgShortname());
		return convertView;
	}

	/**
	 * Every count and item is recomputed from getGroups and getPatients on each call, so there is
	 * no copied state to keep in sync; the cost is a full patient scan per group lookup.
	 */
	private class GroupAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return getGroups().size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return getPatients(getGroup(groupPosition)).size();
		}

		@Override
		public PatientGroup getGroup(int groupPosition) {
			return getGroups().get(groupPosition);
		}

		@Override
		public PatientBean getChild(int groupPosition, int childPosition) {
			return getPatients(getGroup(groupPosition)).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return getGroup(groupPosition).getId();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return getChild(groupPosition, childPosition).getDprId();
		}

		@Override
		public boolean hasStableIds() {
			// Ids are not stable, because the list is rebuilt from shared lists that can change
			// between refreshes.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = CtxUtils.inflate(R.layout.item_patient_group);
			}
			final PatientGroup group = getGroup(groupPosition);
			((TextView) convertView.findViewById(R.id.tv_group_name)).setText(group.getGroupName() + " (" + getChildrenCount(groupPosition) + ")");
			// Listeners are reset on each bind because a recycled header view may have belonged to
			// another group.
			convertView.findViewById(R.id.tv_rename).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showRenameDialog(group);
				}
			});
			View deleteView = convertView.findViewById(R.id.tv_delete);
			// 默认分组不能删除
			deleteView.setVisibility(group.getIsDefault() == 1 ? View.GONE : View.VISIBLE);
			deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showDeleteDialog(group);
				}
			});
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			return getPatientView(getChild(groupPosition, childPosition), convertView);
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
