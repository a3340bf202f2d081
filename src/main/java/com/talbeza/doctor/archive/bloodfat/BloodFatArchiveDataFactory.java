/*
 * Turns a list of records into the three parts an archive screen shows: a summary view, a
 * four-line trend chart and a detail list adapter. The constructor sorts the caller's list in
 * place with the largest check_date first. Then prcessDatas builds every part at once, and the
 * getters only return what was built. The same sorted list object goes to the adapter, so row
 * order and detail page order follow this sort.
 */
package com.talbeza.doctor.archive.bloodfat;

import android.view.View;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.archive.adapter.TrendChartBean;
import com.talbeza.doctor.archive.body.BodyDataArchiveView;
import com.talbeza.doctor.archive.data.ArchiveDataFactory;
import com.talbeza.utils.MathUtil;

import java.util.Collections;
import java.util.List;

public class BloodFatArchiveDataFactory extends ArchiveDataFactory {

	private List<BloodFat> beans;

	private BodyDataArchiveView bodyDataArchiveView;
	private TrendChart trendChart;
	private BloodFatDetailAdapter adapter;

	public BloodFatArchiveDataFactory(List<BloodFat> beans) {
		this.beans = beans;
		Collections.sort(beans);

		prcessDatas();
	}

	@Override
	public View getDataView() {
		return bodyDataArchiveView.getView();
	}

	@Override
	public TrendChart getTrendData() {
		return trendChart;
	}

	@Override
	public DetailArchiveAdapter getDetailData() {
		return adapter;
	}

	private void prcessDatas() {
		// There is one row per reading (tcho, tg, ldl, hdl) and one column per record. With an
		// empty list every row has length 0.
		double[][] dataSets = new double[4][beans.size()];
		String[] dataSetTitles = new String[] { "总胆固醇", "甘油三酯", "低密度脂蛋白",
				"高密度脂蛋白" };
		String[] xValuse = new String[beans.size()];

		double[][] forms = new double[4][3];

		for (int i = 0; i < beans.size(); i++) {
			// The list is read backwards, so with 3 records column 0 takes index 2, the last in
			// sorted order, and the labels run "1", "2", "3".
			BloodFat temp = beans.get(beans.size() - 1 - i);

			dataSets[0][i] = temp.getTcho();
			dataSets[1][i] = temp.getTg();
			dataSets[2][i] = temp.getLdl();
			dataSets[3][i] = temp.getHdl();

			xValuse[i] = "" + (i + 1);
		}

		boolean yValue10 = false;
		for (int m = 0; m < dataSets.length; m++) {
			double[] vs = getMinAndMaxAndAvg(dataSets[m], 0, true);

			// A null result leaves that row of forms at 0. Each value is rounded to 2 places, with
			// vs[1] stored in slot 0 and vs[0] in slot 1.
			if (vs != null) {
				forms[m][1] = MathUtil.roundDoubleFix(vs[0], 2, 0.001);
				forms[m][0] = MathUtil.roundDoubleFix(vs[1], 2, 0.001);
				forms[m][2] = MathUtil.roundDoubleFix(vs[2], 2, 0.001);

				if (forms[m][0] > 10)
					yValue10 = true;
				if (forms[m][0] > 10)
					yValue10 = true;

			}
		}

		TrendChartBean bean = new TrendChartBean();

		bean.setChartTitle("血脂四项趋势图");
		bean.setxTtitle("次数");
		bean.setxValues(xValuse);
		bean.setyTitle("");
		// If any row's slot 0 exceeds 10, the y axis widens from 0–10 to 0–20. For example, a
		// value of 12.5 picks the wider range.
		if (yValue10)
			bean.setyRange(new double[] { 0, 20 });
		else
			bean.setyRange(new double[] { 0, 10 });
		bean.setyLables(11);
		bean.setScale(new int[] { 0, 0, 0, 0 });
		bean.setMinValue(-1);
		bean.setShowValue(false);
		bean.setMargins(new int[] { 15, 30, 20, 30 });
		bean.setDataSets(dataSets);
		bean.setDataSetTitles(dataSetTitles);

		if (trendChart == null)
			trendChart = new TrendChart(bean);

		bodyDataArchiveView = new BodyDataArchiveView();
		bodyDataArchiveView.init(forms, R.layout.view_archive_data_bloodfat,
				false, 0);

		adapter = new BloodFatDetailAdapter(beans);
	}

}
