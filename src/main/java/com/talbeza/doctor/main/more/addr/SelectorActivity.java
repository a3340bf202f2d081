/*
 * Lists provinces read from the local SQLite copy prepared by DBManager and hands the chosen one
 * to SelectorTwoActivity. The adapter is attached empty in onCreate, and loadData starts the copy.
 * When the copy finishes, the callback queries the database, fills the parallel lists datas and
 * ids, and refreshes the list.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectorActivity extends BaseActivity {
	
	private DBManager manager;
	private ListView listView;
	private BaseAdapter adapter;
	private List<String> datas;
	/**
	 * Kept index-aligned with datas: entry i in both lists describes the same row, which the click
	 * handler relies on.
	 */
	private List<Integer> ids;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);
		setActivityTitle("省份");
		registerBackBtn();
		listView = (ListView) findViewById(R.id.list);
		datas = new ArrayList<String>();
		ids = new ArrayList<Integer>();
		adapter = new SelectorAdapter();
		listView.setAdapter(adapter);
		loadData();
		setListeners();
	}
	
	private void loadData() {
		manager = new DBManager(this, new DBManager.OnCreateDBListener() {

			@Override
			public void onFilished() {
				// Runs on the thread that created the DBManager, which is the UI thread here since
				// it is built from onCreate, so notifyDataSetChanged below runs on the right
				// thread.
				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME, null);
				// Keeps rows with ssdm above 0 and groups by ssdm, giving one row per code; SQLite
				// takes the ssmc value from one row in each group.
				Cursor cursor = db.rawQuery("select * from city where ssdm>? group by ssdm", new String[]{"0"});
				while(cursor.moveToNext()) {
					final int id = cursor.getInt(cursor.getColumnIndex("ssdm"));
					final String pname = cursor.getString(cursor.getColumnIndex("ssmc"));
					datas.add(pname);
					ids.add(id);
				}
				cursor.close();
				db.close();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String msg) {
				showToast(msg);
			}
		});
		manager.openDatabase();
	}
	
	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(SelectorActivity.this, SelectorTwoActivity.class);
				// The cast selects the Serializable overload of putExtra, so the receiver gets the
				// id as a serializable Integer.
				intent.putExtra("id", (Serializable)ids.get(position));
				intent.putExtra("pname", (String)datas.get(position));
				// retCls is passed on unchanged from this activity's own intent for the next
				// screen to use.
				intent.putExtra("retCls", getIntent().getSerializableExtra("retCls"));
				startActivity(intent);
			}
		});
	}
	
	private static class ViewHolder {
		TextView nameText;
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = CtxUtils.inflate(R.layout.item_cities_choice);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(datas.get(position));
			return convertView;
		}
		
	}
	
}
