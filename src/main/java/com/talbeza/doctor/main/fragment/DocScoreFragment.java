/*
 * Shows the signed-in doctor's score history with three totals above the list. fillData sets up
 * the adapter and pull-to-refresh, then fetches the server time. The first score load starts only
 * after that time is stored in DoctorApplication, because the month total is computed against it.
 * Every score load, first or from a pull-down, goes through one shared Loader that recomputes the
 * totals, replaces the list and refreshes the adapter.
 */
package com.talbeza.doctor.main.fragment;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.doctor.bean.Score;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.doctor.main.score.ScoreRuleActivity;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.net.StringRequest;
import com.talbeza.utils.CalendarUtils;
import com.talbeza.utils.CtxUtils;
import com.talbeza.widget.MListView;

import java.util.ArrayList;
import java.util.List;

public class DocScoreFragment extends BaseFrg {

	private TextView totalScoreText;
	private TextView monthScoreText;
	private TextView availableScoreText;
	private MListView listView;
	/**
	 * Backing list of the adapter; each loaded result replaces it wholesale rather than being
	 * appended.
	 */
	private List<Score> scores;
	private BaseAdapter adapter;
	/**
	 * Created lazily by initScoreLoader and reused for every later load.
	 */
	private Loader<Score> scoreLoader;
	private Loader<StringRequest> timeLoader;

	@Override
	public void initView(View view) {
		TextView titleText = (TextView) view.findViewById(R.id.tv_title);
		TextView rightText = (TextView) view.findViewById(R.id.tv_right);
		titleText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);

		titleText.setText("我的积分");
		rightText.setText("积分规则");
		rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ScoreRuleActivity.class);
				startActivity(intent);
			}
		});
		listView = (MListView) view.findViewById(R.id.lv);
		totalScoreText = (TextView) view.findViewById(R.id.tv_score_total);
		monthScoreText = (TextView) view.findViewById(R.id.tv_score_month);
		availableScoreText = (TextView) view.findViewById(R.id.tv_score_now);
	}

	@Override
	public void fillData() {
		scores = new ArrayList<Score>();
		adapter = new ScoreAdapter();
		listView.setAdapter(adapter);

		// Only pull-down refresh is enabled; loading more is off, which matches the empty
		// onLoadMore.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);

		listView.setXListViewListener(new MListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				loadScore(false);
			}

			@Override
			public void onLoadMore() {

			}
		});
		// The score load is chained from the time loader's success path, so it never starts before
		// a server date has been stored.
		loadCurSysTime();
	}

	private void loadCurSysTime() {
		timeLoader = new Loader<StringRequest>() {
			// Failure counter shared by the retries below; a success from either the network or
			// the cache resets it to zero.
			private int count = 0;

			@Override
			public void onSuccess(StringRequest request) {
				super.onSuccess(request);
				loadSysTimeSuccess(request);
			}

			private void loadSysTimeSuccess(StringRequest request) {
				count = 0;
				DoctorApplication.setCurSysDate(request.getResults());
				loadScore(true);
			}

			@Override
			public void onCacheSuccess(StringRequest request) {
				super.onCacheSuccess(request);
				loadSysTimeSuccess(request);
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				// Trace of the counter: errors 1 and 2 retry with the same config as the first
				// request, error 3 retries once more with setCacheResult(true), and error 4 shows
				// the message. At most four requests are made before giving up.
				count++;
				if (count < 3) {
					LoadConfig loadConfig = LoadConfig.getInstance()
							.setCache(true).setCacheResult(false)
							.setNewHttpConn(true).setCacheTime(5 * 60);
					timeLoader.loadAssessByAsync(Url.getSysTimeUrl(),
							getBaseActivity(), loadConfig);
				} else if (count == 3) {
					LoadConfig loadConfig = LoadConfig.getInstance()
							.setCache(true).setCacheResult(true)
							.setNewHttpConn(true).setCacheTime(5 * 60);
					timeLoader.loadAssessByAsync(Url.getSysTimeUrl(),
							getBaseActivity(), loadConfig);
				} else {
					showToast(msg);
				}
			}
		};
		LoadConfig loadConfig = LoadConfig.getInstance().setCache(true)
				.setCacheResult(false).setNewHttpConn(true).setCacheTime(5 * 60);
		timeLoader.loadAssessByAsync(Url.getSysTimeUrl(), getBaseActivity(),
				loadConfig);
	}

	/**
	 * isFirst is passed to setCache, so the load that follows the time fetch passes true and a
	 * pull-down refresh passes false.
	 */
	private void loadScore(boolean isFirst) {
		// Must run before scoreLoader is used; it builds the loader only on the first call.
		initScoreLoader();
		String docScoreUrl = Url.getDocScroceUrl(getNowUser().getId());
		LoadConfig loadConfig = LoadConfig.getInstance().setCache(isFirst)
				.setCacheResult(true).setCheckLogin(true).setNewHttpConn(true)
				.setCacheTime(10 * 60);
		showLoading();
		scoreLoader.loadAssessByAsync(docScoreUrl, getBaseActivity(),
				loadConfig);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.fragment_doc_score_two;
	}

	private void initScoreLoader() {
		if (scoreLoader == null) {
			scoreLoader = new Loader<Score>(getBaseActivity()) {
				@Override
				public void onSuccess(List<Score> items) {
					super.onSuccess(items);
					loadScoreSuccess(items);
				}

				private void loadScoreSuccess(List<Score> items) {
					dismissLoading();
					listView.stopRefresh();
					listView
							.setRefreshTime(CalendarUtils.getFormatNowTime());
					scores = items;
					String curSysDate = DoctorApplication.getCurSysDate();
					// Keeps the first seven characters of the stored server date. A score counts
					// toward the month total when its own date string contains this prefix.
					curSysDate = curSysDate.substring(0, 7);
					int totalScore = 0;
					int monthScore = 0;
					int avaibleScore = 0;
					// Worked example: scores 50, -20 and 30 give an available total of 60 (every
					// score summed) and a total of 80 (positive scores only). The month total is
					// the sum of whichever of them contain the date prefix.
					for (Score score : scores) {
						int curScore = score.getScore();
						avaibleScore += curScore;
						if (curScore > 0) {
							totalScore += curScore;
						}
						if (score.getScoreDate().contains(curSysDate)) {
							monthScore += curScore;
						}
					}
					// Above 10000 the available figure is drawn at 38dp instead of 45dp, leaving
					// more room for the longer number.
					if (avaibleScore > 10000) {
						availableScoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								38);
					} else {
						availableScoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								45);
					}
					// Concatenating with an empty string turns the int into text; an int passed
					// alone to setText would be taken as a string resource id.
					totalScoreText.setText("" +totalScore);
					monthScoreText.setText("" +monthScore);
					availableScoreText.setText("" +avaibleScore);
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onCacheSuccess(List<Score> items) {
					super.onCacheSuccess(items);
					loadScoreSuccess(items);
				}

				@Override
				public void onError(String msg) {
					super.onError(msg);
					dismissLoading();
					listView.stopRefresh();
					showToast(msg);
				}
			};
		}

	}

	/**
	 * Holds the three row views on each recycled row through setTag, so getView calls findViewById
	 * only when it inflates a new row.
	 */
	private static class ViewHolder {
		private TextView ruleText;
		private TextView scoreText;
		private TextView timeText;
	}

	private class ScoreAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return scores.size();
		}

		@Override
		public Object getItem(int position) {
			return scores.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = CtxUtils.inflate(R.layout.item_score_detail);
				holder = new ViewHolder();
				holder.ruleText = (TextView) convertView
						.findViewById(R.id.tv_score_rule);
				holder.scoreText = (TextView) convertView
						.findViewById(R.id.tv_score);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Score score = scores.get(position);
			holder.scoreText.setText("" + score.getScore());
			holder.ruleText.setText(score.getScoreRule().getRuleName());
			holder.timeText.setText(CalendarUtils.getFormatTime("yyyy-MM-dd",
					score.getScoreDate()));
			return convertView;
		}

	}
}
