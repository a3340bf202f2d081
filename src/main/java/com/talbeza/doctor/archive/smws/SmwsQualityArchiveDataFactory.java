/*
 * Builds a single-series bar chart of sleep-quality scores from a list of records. The constructor
 * sorts the list in place and then calls prcessDatas once. prcessDatas walks the sorted records
 * from last to first and fills three parallel arrays: bar heights, "MM-dd" axis labels and per-bar
 * colours. It packs them into a TrendChartBean that backs the BarChartCreater returned by
 * getBarChartCreater. The three overridden factory methods return null here.
 */
package com.talbeza.doctor.archive.smws;

import android.graphics.Color;
import android.view.View;

import com.talbeza.doctor.archive.adapter.BarChartCreater;
import com.talbeza.doctor.archive.adapter.DetailArchiveAdapter;
import com.talbeza.doctor.archive.adapter.TrendChart;
import com.talbeza.doctor.archive.adapter.TrendChartBean;
import com.talbeza.doctor.archive.data.ArchiveDataFactory;
import com.talbeza.doctor.archive.smws.bean.SmwsPeriodSleepQuiltyDto;
import com.talbeza.utils.CalendarUtils;

import java.util.Collections;
import java.util.List;

public class SmwsQualityArchiveDataFactory extends ArchiveDataFactory{
	
	private List<SmwsPeriodSleepQuiltyDto> beans;
	
	private BarChartCreater trendChart;

	public SmwsQualityArchiveDataFactory(List<SmwsPeriodSleepQuiltyDto> beans){
		this.beans = beans;
		// Sorting mutates the caller's list and must come before prcessDatas, whose reversed
		// indexing depends on the sorted order.
		Collections.sort(beans);
		
		this.prcessDatas();
	}
	
	public BarChartCreater getBarChartCreater(){
		return this.trendChart;
	}
	
	@SuppressWarnings("deprecation")
	private void prcessDatas(){
		// One data row with one slot per record; an empty list yields zero-length values, labels
		// and colours.
		double[][] values = new double[1][this.beans.size()];
		
		String[] datasetTypes = new String[]{"优良"};
		
		String[] xLabels = new String[values[0].length];
		
		int colorGood = Color.parseColor("#f9b655");
		int colorfa = Color.parseColor("#a9dbfc");
		int colorNot = Color.parseColor("#d5f0a0");
		
		int[]colors = new int[this.beans.size()];
		
		// beans are sorted; the chart shows them in reverse order
		for(int i = 0; i < this.beans.size(); i++){
			
			// Bar i takes element size-1-i, so with 3 records bar 0 shows element 2 and bar 2
			// shows element 0.
			SmwsPeriodSleepQuiltyDto item = this.beans.get(this.beans.size()-1-i);
			
			values[0][i] = this.defNullInt(item.getSleepQuilty(),0);
			
			String drawtxt;
			// A null date or one shorter than ten characters is never passed to CalendarUtils and
			// is labelled "--".
			if(item.getRecordDate() == null || item.getRecordDate().length() < 10){
				drawtxt = "--";
			}else{
				drawtxt = CalendarUtils.getFormatTime("MM-dd", item.getRecordDate());
			}
			xLabels[i] = drawtxt;
			
			// Null or below 70 takes the first colour, 70 to 79 the second, and 80 or more the
			// third; for example, 75 gets colorfa.
			if(item.getSleepQuilty() == null || item.getSleepQuilty() < 70){
				colors[i] = colorGood;
			}else if(item.getSleepQuilty() <= 79){
				colors[i] = colorfa;
			}else{
				colors[i] = colorNot;
			}
		}
		
		TrendChartBean bean = new TrendChartBean();
		
		bean.setChartTitle("");
		bean.setxTtitle("");
		bean.setxValues(xLabels);
		bean.setyTitle("");
		// The y-axis is fixed at 0 to 100 whatever the data holds.
		bean.setyRange(new double[]{0,100});
		bean.setyLables(11);
		bean.setScale(new int[]{0});
		bean.setShowValue(false);
		bean.setMargins(new int[]{15,30,20,30});
		bean.setDataSets(values);
		bean.setDataSetTitles(datasetTypes);
		bean.setMinValue(-0.001);
		bean.setBarSpacing(1);
		bean.setBarColors(colors);
		bean.setBarWid(20);
		bean.setLabelsTextSize(12);
		
		// prcessDatas runs only from the constructor, so this check always creates the chart here.
		if(this.trendChart == null)this.trendChart = new BarChartCreater(bean);
	}
	

	@Override
	public TrendChart getTrendData() {
		return null;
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
