/*
 * Shows two sleep percentages received as the intent extras "deep" and "low". Each value gets a
 * colour and a band label from one of three bands. fillSleepLevelText does the banding with the
 * thresholds, labels and colours passed to it. The deep scale goes from red to green as the value
 * rises, and the low scale goes the other way.
 */
package com.talbeza.doctor.archive.smws;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;

import java.text.NumberFormat;

public class SmwsSleepInfoActivity extends BaseActivity{
	
	private TextView sleepDeepText;
	private TextView sleepLowText;
	
	private int yellow = Color.parseColor("#f19402");
	private int green = Color.parseColor("#9fdc56");
	private int red = Color.parseColor("#e80a0a");
	
	private int empty = Color.parseColor("#9a9a9a");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_smws_info_sleep);
		this.setActivityTitle("睡眠信息");
		this.registerBackBtn();
		this.sleepDeepText = (TextView) this.findViewById(R.id.tv_sleep_deep);
		this.sleepLowText = (TextView) this.findViewById(R.id.tv_sleep_low);
		
		String noon = this.getIntent().getStringExtra("deep");
		String low = this.getIntent().getStringExtra("low");
		
		
		
		// Deep share at or below 0.2 gets the first label in red, up to 0.4 yellow, and above that
		// green; "30%" parses to 0.3 and lands in the middle band.
		this.fillSleepLevelText(this.sleepDeepText, noon,new double[]{0.2,0.4},new String[]{"(不佳)","(尚可)","(优良)"},new int[]{this.red,this.yellow,this.green});
		this.fillSleepLevelText(this.sleepLowText, low,new double[]{0.35,0.45},new String[]{"(优良)","(尚可)","(不佳)"},new int[]{this.green,this.yellow,this.red});
	}
	
	/**
	 * segments must hold two ascending thresholds, and info and colors three entries each; the
	 * shown text is the original string with the band label appended.
	 */
	private void fillSleepLevelText(TextView view,String val,double[] segments,String[] info,int[] colors){
		if(val == null){
			view.setTextColor(this.empty);
			view.setText("--");
		}else{
			NumberFormat percent = NumberFormat.getPercentInstance();
			
			try {
				
				// Parsing uses the default locale's percent format, which divides by 100, so "45%"
				// becomes 0.45.
				double num = percent.parse(val).doubleValue();
				
				if(num <= segments[0]){
					view.setTextColor(colors[0]);
					view.setText(val + info[0]);
				}else if(num <= segments[1]){
					view.setTextColor(colors[1]);
					view.setText(val + info[1]);
				}else{
					view.setTextColor(colors[2]);
					view.setText(val + info[2]);
				}
			} catch (Exception e) {
				view.setTextColor(this.empty);
				view.setText("--");
			}
		}
	}
}
