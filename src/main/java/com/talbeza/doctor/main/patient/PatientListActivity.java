/*
 * Lists the doctor's patients from the application-wide patient list, either all of them or only
 * those whose report count is zero, depending on the "type" extra. The list is rebuilt in
 * onResume, so returning from a report screen drops patients that now have a report. A tap opens
 * the patient's archive in the "all" mode or the report screen in the "no_report" mode, passing
 * the dpr id under the key each target reads.
 */
package com.talbeza.doctor.main.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.ArchiveShowActivity;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.bean.PatientBean;
import com.talbeza.doctor.main.patient.report.PatientReportActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者列表：type 为 "all" 时是所有患者（点击看档案），"no_report" 时是本月待生成报告的患者（点击写报告）
 */
public class PatientListActivity extends BaseActivity {

	private boolean isNoReport;
	/**
	 * Filtered copy of the shared list; the adapter reads only this list.
	 */
	private List<PatientBean> patients = new ArrayList<>();
	private BaseAdapter adapter;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_list);
		registerBackBtn();
		// Any type other than exactly "no_report", including a missing extra, gives the
		// all-patients mode.
		isNoReport = "no_report".equals(getIntent().getStringExtra("type"));
		setActivityTitle(isNoReport ? "待生成报告" : "所有患者");
		emptyView = findViewById(R.id.tv_empty);
		ListView listView = (ListView) findViewById(R.id.lv);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return patients.size();
			}

			@Override
			public PatientBean getItem(int position) {
				return patients.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Positions double as ids, since the list is rebuilt on each resume.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return PatientGroupFragment.getPatientView(getItem(position), convertView);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PatientBean patient = patients.get(position);
				Intent intent;
				if (isNoReport) {
					intent = new Intent(PatientListActivity.this, PatientReportActivity.class);
					intent.putExtra("dprid", patient.getDprId());
				} else {
					intent = new Intent(PatientListActivity.this, ArchiveShowActivity.class);
					intent.putExtra("pid", patient.getDprId());
				}
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 写完报告回来时该患者的报告数已加1
		patients.clear();
		List<PatientBean> all = DoctorApplication.getPatientBeans();
		if (all != null) {
			for (PatientBean patient : all) {
				// In the all mode every patient passes; in the no_report mode only a report count
				// of 0 passes, so a patient with 1 report is left out.
				if (!isNoReport || patient.getReportCount() == 0) {
					patients.add(patient);
				}
			}
		}
		// The empty hint shows when the filter leaves nothing or the shared list is null.
		emptyView.setVisibility(patients.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}
}
