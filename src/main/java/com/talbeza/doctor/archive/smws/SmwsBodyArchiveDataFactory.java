/*
 * Builds the body-status trend chart for the sleep archive. The constructor sorts the records and
 * turns them into three series (average heart rate, average breathing, apnea), ordered oldest
 * first with MM-dd x labels. It fits the y axis to all values together and keeps the TrendChart;
 * detail data and view are null.
 */
package com.talbeza.doctor.archive.smws;

import android.view.View;

import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.archive.adapter.TrendChartBean;
import com.talbeza.doctor.archive.data.ArchiveDataFactory;
import com.talbeza.doctor.archive.smws.bean.SmwsPeriodBodyStatusDto;
import com.talbeza.utils.CalendarUtils;

import java.util.Collections;
import java.util.List;

/**
 * 睡眠档案 身体状态趋势（平均心率、平均呼吸、呼吸暂停）
 */
public class SmwsBodyArchiveDataFactory extends ArchiveDataFactory {

	private List<SmwsPeriodBodyStatusDto> beans;

	private TrendChart trendChart;

	public SmwsBodyArchiveDataFactory(List<SmwsPeriodBodyStatusDto> beans) {
		this.beans = beans;
		// Sorts the caller's list in place, using SmwsPeriodBodyStatusDto's own ordering.
		Collections.sort(beans);

		this.prcessDatas();
	}

	private void prcessDatas() {
		double[][] values = new double[3][this.beans.size()];

		String[] datasetTypes = new String[]{"平均心率", "平均呼吸", "呼吸暂停"};

		String[] xLabels = new String[this.beans.size()];

		// beans are sorted newest first; the chart shows them oldest first
		for (int i = 0; i < this.beans.size(); i++) {
			// Reverse index: with 3 beans, i = 0 reads bean 2 and i = 2 reads bean 0.
			SmwsPeriodBodyStatusDto item = this.beans.get(this.beans.size() - 1 - i);

			values[0][i] = this.defNullInt(item.getAvgHeartbert(), 0);
			values[1][i] = this.defNullInt(item.getAvgBreath(), 0);
			values[2][i] = this.defNullInt(item.getApneaTime(), 0);

			// Null dates or dates shorter than 10 characters get "--" instead of being formatted.
			if (item.getRecordDate() == null || item.getRecordDate().length() < 10) {
				xLabels[i] = "--";
			} else {
				xLabels[i] = CalendarUtils.getFormatTime("MM-dd", item.getRecordDate());
			}
		}

		// The three series are laid end to end so one y range covers all; with 5 beans, series 1
		// starts at index 5 and series 2 at 10.
		double[] all = new double[values.length * this.beans.size()];
		for (int i = 0; i < values.length; i++) {
			System.arraycopy(values[i], 0, all, i * this.beans.size(), this.beans.size());
		}
		int[] yLabels = this.getYLabelDatas(all, 0, 100);

		TrendChartBean bean = new TrendChartBean();
		bean.setChartTitle("");
		bean.setxTtitle("");
		bean.setxValues(xLabels);
		bean.setyTitle("");
		// Entries 1 and 2 of getYLabelDatas' result are the y range, and entry 3 the label count.
		bean.setyRange(new double[]{yLabels[1], yLabels[2]});
		bean.setyLables(yLabels[3]);
		bean.setScale(new int[]{0, 0, 0});
		bean.setShowValue(false);
		bean.setMargins(new int[]{15, 30, 20, 30});
		bean.setDataSets(values);
		bean.setDataSetTitles(datasetTypes);
		bean.setMinValue(-0.001);

		this.trendChart = new TrendChart(bean);
	}

	@Override
	public TrendChart getTrendData() {
		return this.trendChart;
	}

	@Override
	public DetailArchiveAdapter getDetailData() {
		return null;
	}

	@Override
	public View getDataView() {
		return null;
	}
}
