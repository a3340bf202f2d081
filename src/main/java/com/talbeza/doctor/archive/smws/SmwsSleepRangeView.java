/*
 * Draws a 24-hour sleep timeline. The bar is split into coloured segments whose widths are
 * fractions in vals and whose colours are chosen by status. Around it go vertical grid lines, tick
 * marks and seven time labels from 12:00 to 12:00 at sixths of the width, plus two titles centred
 * at one and three quarters of the width. The view height is divided into fixed bands by the
 * percent fields. setValue swaps in new data and invalidates. onSizeChanged caches the size that
 * onDraw and its helpers read.
 */
package com.talbeza.doctor.archive.smws;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.view.View;

public class SmwsSleepRangeView extends View{

	private Paint paint;
	private Paint textPanit;
	
	private int wid;
	private int hgt;
	
	/**
	 * Title band, segment bar, tick marks and time labels take 0.22, 0.5, 0.1 and 0.18 of the
	 * height, which sum to 1.
	 */
	private float titlePercent = (float) 0.22;
	private float rangePercent = (float) 0.5;
	private float shortLinePercent = (float) 0.1;
	private float timePercent = (float) 0.18;
	
	/**
	 * Line thickness in dp, turned into pixels with density in onDraw.
	 */
	private float lineWid = 1;
	private float density;
	
	/**
	 * Default data is one segment spanning the full width with status -1, which drawRangeRect
	 * clamps to colour index 0.
	 */
	private double[] vals = new double[]{1};
	private int[] status = new int[]{-1};
	/**
	 * Status values index this array directly; negative or missing statuses use index 0.
	 */
	private int[] colors = new int[]{Color.parseColor("#f2f5fa"),Color.parseColor("#f397bb"),Color.parseColor("#f0aa2c"),Color.parseColor("#43b0f9"),Color.parseColor("#a7cc62")};
	
	private String[] titles = new String[]{"",""};

	public SmwsSleepRangeView(Context context) {
		this(context, null);
	}
	
	public SmwsSleepRangeView(Context context,AttributeSet attrs){
		this(context,attrs,0);		
	}
	
	public SmwsSleepRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.init(context);
	}
	
	public void setValue(double[] vals,int[] status,String[] titles){
		
		// Null vals or status fall back to the single full-width default, while a null titles is
		// kept and later skipped by drawTitleText.
		this.vals = vals == null ? new double[]{1} : vals;
		this.status = status == null ? new int[]{-1} : status;
		this.titles = titles;
		
		invalidate();
	}
	
	private void init(Context context){
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		
		this.textPanit = new Paint();
		this.textPanit.setAntiAlias(true);
		this.textPanit.setColor(Color.BLACK);
		
		this.density = context.getResources().getDisplayMetrics().density;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Measured size is cached for drawing; until the first size change both stay 0 and nothing
		// visible is drawn.
		this.wid = this.getMeasuredWidth();
		this.hgt = this.getMeasuredHeight();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float lineWid = this.lineWid * this.density;
		// Bar width excludes the left and right border lines, so segments sit between them.
		float wid = this.wid - lineWid * 2;
		
		this.drawRangeRect(canvas, lineWid, wid, this.hgt * this.titlePercent, this.hgt * this.rangePercent);
		
		this.paint.setColor(Color.parseColor("#bfbfbf"));
		// Bottom of the bar: with hgt 200 this is (0.22+0.5)*200 = 144, where the long lines stop
		// and the ticks begin.
		float lineDotY = (this.titlePercent + this.rangePercent) * this.hgt;
		
		//long dot line
		canvas.drawRect(0, 0, lineWid, lineDotY, this.paint);
		
		canvas.drawRect(this.wid / 2, 0, this.wid / 2 + lineWid, lineDotY, this.paint);
		
		canvas.drawRect(this.wid - lineWid, 0, this.wid, lineDotY, this.paint);
		
		//short dot line
		canvas.drawRect(0, lineDotY, lineWid, lineDotY + this.shortLinePercent * this.hgt, this.paint);
		
		// Ticks at sixths of the width mark 4-hour steps across the 24 hours shown.
		canvas.drawRect(this.wid / 6, lineDotY, this.wid / 6 + lineWid, lineDotY + this.shortLinePercent * this.hgt, this.paint);
		
		canvas.drawRect(this.wid / 3, lineDotY, this.wid / 3 + lineWid, lineDotY + this.shortLinePercent * this.hgt, this.paint);
		
		canvas.drawRect(this.wid / 2, lineDotY, this.wid / 2 + lineWid, lineDotY + this.shortLinePercent * this.hgt, this.paint);
		
		canvas.drawRect(this.wid * 2 / 3, lineDotY, this.wid * 2 / 3 + lineWid, lineDotY + this.shortLinePercent * this.hgt, this.paint);
		
		canvas.drawRect(this.wid * 5 / 6, lineDotY, this.wid * 5 / 6 + lineWid, lineDotY + this.shortLinePercent * this.hgt, this.paint);
		
		canvas.drawRect(this.wid - lineWid, lineDotY, this.wid , lineDotY + this.shortLinePercent * this.hgt, this.paint);
		
		//draw text
		float timeTextSize = this.timePercent * this.hgt - this.density * 2;
		this.textPanit.setTextSize(timeTextSize);
		FontMetrics fm = this.textPanit.getFontMetrics();
		float timeWid = this.textPanit.measureText("12:00");
		// Baseline sits below the ticks, offset from the font metrics to centre the text
		// vertically in its row.
		float drawY = lineDotY + this.shortLinePercent * this.hgt + lineWid + ((timeTextSize + fm.descent - fm.ascent) / 2 - fm.bottom);
		// The end labels are aligned to the borders and the inner ones are centred on their ticks;
		// every label uses the width of "12:00".
		canvas.drawText("12:00", lineWid, drawY, this.textPanit);
		canvas.drawText("16:00", this.wid / 6 - timeWid / 2, drawY, this.textPanit);
		canvas.drawText("20:00", this.wid / 3 - timeWid / 2, drawY, this.textPanit);
		canvas.drawText("00:00", this.wid / 2 - timeWid / 2, drawY, this.textPanit);
		canvas.drawText("04:00", this.wid * 2 / 3 - timeWid / 2, drawY, this.textPanit);
		canvas.drawText("08:00", this.wid * 5 / 6 - timeWid / 2, drawY, this.textPanit);
		canvas.drawText("12:00", this.wid - lineWid - timeWid, drawY, this.textPanit);
		
		// Title lines run at the middle of the title band, leaving gaps from 1/8 to 3/8 and 5/8 to
		// 7/8 where the titles are drawn.
		float mDrwaY = this.titlePercent * this.hgt / 2;
		//title lines
		canvas.drawRect(0, mDrwaY, this.wid / 8, mDrwaY+lineWid, this.paint);
		canvas.drawRect(this.wid * 3 / 8, mDrwaY, this.wid * 5 / 8, mDrwaY+lineWid, this.paint);
		canvas.drawRect(this.wid * 7 / 8, mDrwaY, this.wid, mDrwaY+lineWid, this.paint);
		
		this.drawTitleText(canvas);
	}
	
	private void drawTitleText(Canvas canvas){
		// Both titles are needed; with fewer, no title text is drawn.
		if(this.titles == null || this.titles.length < 2)return;
		
		float titleTextSize = this.titlePercent * this.hgt - this.density * 4;
		this.textPanit.setTextSize(titleTextSize);
		FontMetrics fm = this.textPanit.getFontMetrics();
		float textWid = this.textPanit.measureText(this.titles[0]);
		// Baseline starts 2dp below the top, offset from the font metrics.
		float drawY = this.density * 2 + ((titleTextSize + fm.descent - fm.ascent) / 2 - fm.bottom);
		canvas.drawText(this.titles[0], this.wid / 4 - textWid / 2, drawY, this.textPanit);
		
		textWid = this.textPanit.measureText(this.titles[1]);
		canvas.drawText(this.titles[1], this.wid * 3 / 4 - textWid / 2, drawY, this.textPanit);
	}
	
	private void drawRangeRect(Canvas canvas,float startX,float wid,float startY,float hgt){
		
		float left = startX;
		for(int i = 0; i < this.vals.length; i++){
			// A segment without a matching status, or with a negative one, is drawn in colour 0.
			int color = this.colors[Math.max(0, i < this.status.length ? this.status[i] : -1)];
			this.paint.setColor(color);
			
			// Each segment's width is its fraction of wid, so vals are expected as fractions of
			// the whole span.
			float endX = (float) (left + this.vals[i] * wid);
			// the last segment always reaches the right edge
			if(i == this.vals.length - 1){
				// Snapping the final segment means rounding, or vals that do not sum to 1, leave
				// no gap or overflow at the right border.
				endX = startX + wid;
			}
			float endY = startY + hgt;
			
			canvas.drawRect(left, startY, endX, endY, this.paint);
			
			left = endX;
		}
	}
}
