/*
 * Second step of the department picker. It lists the sub-entries whose code title is the number
 * passed from the first screen, then forwards the chosen combined label to DoctorInfoActvitiy. The
 * first-level name and number arrive as the part and partNum extras. Results are appended to
 * datas, which starts empty, and an adapter is attached only after loading.
 */
package com.talbeza.doctor.main.more.addr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.db.dict.Dictionary;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.doctor.main.more.DoctorInfoActvitiy;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.CtxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PartSelectorTwoActivity extends BaseActivity {

	private ListView listView;
	private BaseAdapter adapter;
	private List<Dictionary> datas;
	private Loader<Dictionary> codeLoader;
	private String part;
	private String partNum;
	private Map<String, String[]> parts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);
		registerBackBtn();
		setActivityTitle("二级科室");
		part = getIntent().getStringExtra("part");
		partNum = getIntent().getStringExtra("partNum");
		listView = (ListView) findViewById(R.id.list);
		// Initialised here, unlike on the first screen, because onSuccess appends into it.
		datas = new ArrayList<Dictionary>();
		initData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Joins both levels with a dot: first level "A" and row "B" give "A.B", and the
				// placeholder row yields "A.A".
				String str = part + "." + datas.get(position).getCodeName();
				Intent intent = new Intent(PartSelectorTwoActivity.this, DoctorInfoActvitiy.class);
				intent.putExtra("detailPart", str);
				startActivity(intent);
			}
		});
	}
	
	private void initData() {
		codeLoader = new Loader<Dictionary>(this) {
			@Override
			public void onSuccess(List<Dictionary> t) {
				super.onSuccess(t);
				// A department with no sub-entries still gets one selectable row named after the
				// first level, so the user can always continue.
				if (t.size() == 0) {
					Dictionary d = new Dictionary();
					d.setCodeName(part);
					datas.add(d);
				} else {
					PartSelectorTwoActivity.this.datas.addAll(t);
				}
				adapter = new SelectorAdapter();
				listView.setAdapter(adapter);
				dismissLoading();
			}
	
			@Override
			public void onError(String msg) {
				super.onError(msg);
				dismissLoading();
				showToast(msg);
			}
	
			@Override
			public void onCacheSuccess(List<Dictionary> t) {
				super.onCacheSuccess(t);
			}
		};
		showLoading();
		LoadConfig config = LoadConfig.getInstance().setCacheResult(true)
				.setCheckLogin(true).setCacheTime(10800).setShowLog(true);
		String url = HttpOperation.BASE_URL + GloableValue.URL_CODEDIC_LIST_ALL +
				 "?codetitle=" + partNum;
		codeLoader.loadAssessByAsync(url, this, config);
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
			// Views are recycled through the holder kept in each view's tag. getCount follows
			// datas, which holds at least one entry after a successful load.
			if (convertView == null) {
				convertView = CtxUtils.inflate(R.layout.item_cities_choice);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(datas.get(position).getCodeName());
			return convertView;
		}
		
	}

}
