/*
 * Second step of the same address picker: it lists one entry per djsdm among the city table rows
 * whose ssdm equals the "id" extra. Each entry shows its djsmc name. A tap starts
 * SelectorThreeActivity with this screen's id as "pid", the tapped row's djsdm as "cid", and the
 * "retCls" extra forwarded. cities and ids are filled together in the DBManager callback, so one
 * list position indexes both.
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

public class SelectorTwoActivity extends BaseActivity {

	private int id;

	private List<String> cities;

	private List<Integer> ids;

	private ListView listView;

	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUi();
	}

	private void initUi() {
		setContentView(R.layout.activity_selector);

		setActivityTitle("市");

		registerBackBtn();

		listView = (ListView) findViewById(R.id.list);

		ids = new ArrayList<Integer>();

		cities = new ArrayList<String>();

		adapter = new SelectorAdapter();

		listView.setAdapter(adapter);

		id = getIntent().getIntExtra("id", -1);

		// With no "id" extra nothing is queried and no item listener is set.
		if (id != -1) {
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

				// group by djsdm folds rows that share a djsdm into one entry; the "0" argument
				// feeds the djsdm>? filter.
				Cursor cursor = database.rawQuery(
						"select * from city where ssdm=? and djsdm>? group by djsdm",
						new String[] { id + "", "0" });

				while (cursor.moveToNext()) {
					int cityId = cursor.getInt(cursor.getColumnIndex("djsdm"));
					String city = cursor.getString(cursor
							.getColumnIndex("djsmc"));

					cities.add(city);
					ids.add(cityId);
				}
				cursor.close();
				database.close();

				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String msg) {
				showToast(msg);
			}
		}).openDatabase();

		// This is set right after openDatabase is called, not from inside the callback.
		setListeners();
	}

	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SelectorTwoActivity.this,
						SelectorThreeActivity.class);
				// The qualified field is needed because onItemClick's own id parameter shadows it.
				intent.putExtra("pid", SelectorTwoActivity.this.id);
				intent.putExtra("cid", ids.get(position));
				// Passed on untouched so that the final step can open it.
				intent.putExtra("retCls", getIntent().getSerializableExtra("retCls"));
				startActivity(intent);
			}
		});

	}

	private class SelectorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = CtxUtils.inflate(R.layout.item_cities_choice);
				holder = new ViewHolder();

				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.nameText.setText(cities.get(position));

			return convertView;
		}

	}

	private static class ViewHolder {

		TextView nameText;
	}

}
