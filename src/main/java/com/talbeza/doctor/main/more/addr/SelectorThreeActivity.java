/*
 * Third step of an address picker: it reads the rows of the city table whose ssdm and djsdm match
 * the "pid" and "cid" extras, lists them, and on a tap opens the class passed in the "retCls"
 * extra with the tapped row's qxmc value as "addr". initUi builds the empty lists and the adapter
 * first. loadData then fills both lists inside the DBManager callback and refreshes the adapter.
 * The two lists are filled together, so one position indexes both: datas gives the shown text and
 * cities the returned value.
 */
package com.talbeza.doctor.main.more.addr;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.utils.CtxUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectorThreeActivity extends BaseActivity {

	/**
	 * Taken from the "pid" extra and matched against ssdm; it is -1 when the extra is missing.
	 */
	private int pid;

	private int cid;

	private List<String> datas;

	/**
	 * Holds qxmc values at the same positions as the xjsmc labels in datas; the click handler
	 * returns from this list, not from datas.
	 */
	private List<String> cities;

	private ListView listView;

	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUi();
	}

	private void initUi() {
		setContentView(R.layout.activity_selector);

		setActivityTitle("区县");

		registerBackBtn();

		listView = (ListView) findViewById(R.id.list);

		datas = new ArrayList<String>();

		cities = new ArrayList<String>();

		adapter = new SelectorAdapter();

		listView.setAdapter(adapter);

		pid = getIntent().getIntExtra("pid", -1);

		cid = getIntent().getIntExtra("cid", -1);

		// If either extra is missing, nothing is queried and no item listener is set, so the list
		// stays empty and taps do nothing.
		if (pid != -1 && cid != -1) {
			loadData();
		}
	}

	private void loadData() {
		new DBManager(this, new DBManager.OnCreateDBListener() {

			@Override
			public void onFilished() {
				SQLiteDatabase database = SQLiteDatabase
						.openOrCreateDatabase(DBManager.DB_PATH
								+ "/city_07_09.db", null);

				// The ids are bound as strings; the "0" argument fills the xjsmc-level filter
				// xjsdm>?.
				Cursor cursor = database
						.rawQuery(
								"select * from city where ssdm=? and djsdm=? and xjsdm>?",
								new String[] { pid + "", cid + "", "0" });

				while (cursor.moveToNext()) {
					String cityId = cursor
							.getString(cursor.getColumnIndex("qxmc"));
					String city = cursor
							.getString(cursor.getColumnIndex("xjsmc"));

					cities.add(cityId);
					datas.add(city);
				}
				cursor.close();
				database.close();

				// Rows are only ever appended, so the adapter must be told to redraw once the
				// cursor has been read.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String msg) {
				showToast(msg);
			}
		}).openDatabase();

		// This runs right after openDatabase is called, whether or not onFilished has run yet.
		setListeners();
	}

	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// SelectorTwoActivity passes this class through unchanged, so whoever started the
				// chain decides which screen receives "addr".
				Class retCls = (Class) getIntent().getSerializableExtra(
						"retCls");
				Intent intent = new Intent(SelectorThreeActivity.this, retCls);
				intent.putExtra("addr", cities.get(position));
				startActivity(intent);
			}
		});

	}

	private class SelectorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated, and its TextView cached in the tag, only when no recycled view is
			// passed in.
			if (convertView == null) {
				convertView = CtxUtils.inflate(R.layout.item_cities_choice);
				holder = new ViewHolder();

				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.nameText.setText(datas.get(position));

			return convertView;
		}

	}

	private static class ViewHolder {

		TextView nameText;
	}

}
