/*
 * Lists the points rules. onCreate builds a list with a fixed header, attaches an adapter over the
 * rules list, then starts an asynchronous load from the server. The loader callback replaces the
 * list and notifies the adapter, so rows appear only after loading finishes. On error the loading
 * indicator is dismissed and the message is shown as a toast.
 */
package com.talbeza.doctor.main.score;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.CtxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分规则
 *
 */
public class ScoreRuleActivity extends BaseActivity {

	private ListView listView;
	private List<ScoreRuleBean> rules;

	private BaseAdapter adapter;

	private Loader<ScoreRuleBean> ruleLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_rule);
		registerBackBtn();

		setActivityTitle("积分规则");
		listView = (ListView) findViewById(R.id.lv);
		rules = new ArrayList<ScoreRuleBean>();

		// The header is added before setAdapter because older Android versions reject
		// addHeaderView once an adapter is set.
		ScoreRuleHolder headHolder = new ScoreRuleHolder();
		listView.addHeaderView(headHolder.getContentView());

		adapter = new RuleAdapter();
		listView.setAdapter(adapter);

		loadRules();
	}

	private class RuleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the field on each call, so the list reassigned in onSuccess is picked up by
			// notifyDataSetChanged.
			return rules.size();
		}

		@Override
		public Object getItem(int position) {
			return rules.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs only once per
			// inflated row.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = CtxUtils.inflate(R.layout.item_score_rule);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.descText = (TextView) convertView
						.findViewById(R.id.tv_desc);
				holder.scoreText = (TextView) convertView
						.findViewById(R.id.tv_score);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ScoreRuleBean rule = rules.get(position);
			holder.nameText.setText(rule.getRuleName());
			holder.descText.setText(rule.getScoreMode());

			// Positive scores get an explicit plus sign, e.g. 5 shows "+5"; zero and negative
			// scores print unchanged, e.g. 0 shows "0" and -3 shows "-3".
			if (rule.getScore() > 0) {
				holder.scoreText.setText("+" + rule.getScore());
			} else {
				holder.scoreText.setText(rule.getScore() + "");
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		private TextView nameText, descText, scoreText;
	}

	private void loadRules() {
		ruleLoader = new Loader<ScoreRuleBean>() {
			@Override
			public void onSuccess(List<ScoreRuleBean> data) {
				super.onSuccess(data);
				dismissLoading();
				rules = data;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				dismissLoading();
				showToast(msg);
			}
		};

		showLoading();
		// Turns on caching with a cache time of 7200 and skips the login check for this request.
		LoadConfig config = LoadConfig.getInstance().setCache(true)
				.setCacheResult(true).setCacheTime(7200L).setCheckLogin(false)
				.setNewHttpConn(true);
		ruleLoader.loadAssessByAsync(HttpOperation.BASE_URL_INIT
				+ GloableValue.URL_SCORE_RULE + "?userType=1", null, config);

	}

}
