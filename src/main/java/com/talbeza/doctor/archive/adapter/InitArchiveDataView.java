/*
 * Fills a table-shaped layout with numbers or strings. Each init call inflates layout resId, finds
 * the LinearLayout with id ll_parent, and treats its children after the first as rows and each
 * row's children after the first as cells. It writes one array element into each TextView cell,
 * and the first child at each level is left untouched, so it can carry headers. The vertical
 * variants read the array transposed. Each call replaces the held view, which getView then
 * returns.
 */
package com.talbeza.doctor.archive.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.utils.CtxUtils;

public class InitArchiveDataView
{
	private View view;
	
	public View getView()
	{
		return view;
	}
	
	public void init(double[][] data, int resId)
	{
		init(data, resId, false);
	}
	
	public void init(double[][] data, int resId, boolean ifRound)
	{
		init(data, resId, ifRound, 0);
	}
	
	/**
	 * Layout cell (row i, column j), both counted from 1, takes data[i-1][j-1]. A number shows
	 * only when it is greater than base, and "-" shows otherwise; with ifRound it is rounded
	 * first, so 2.6 shows "3" and 0.4 with base 0 shows "-".
	 */
	public void init(double[][] data, int resId, boolean ifRound, double base)
	{
		view = View.inflate(CtxUtils.getCtx(), resId, null);
		LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_parent);
		int childCount = ll_container.getChildCount();
		for (int i = 1 ; i < childCount ; i ++)
		{
			View childView = ll_container.getChildAt(i);
			// Children that are not LinearLayouts are skipped but still count in i, so data rows
			// stay tied to child positions rather than to how many rows were filled.
			if (childView instanceof LinearLayout)
			{
				LinearLayout l = (LinearLayout) childView;
				
				for (int j = 1 ; j < l.getChildCount() ; j ++)
				{
					View v = l.getChildAt(j);
					if (v instanceof TextView)
					{
						TextView tv = (TextView) v;
						double d = 0;
						// A missing row or column, or a null array, is caught and leaves d at 0,
						// so the cell prints "-" unless base is negative; in that case it shows
						// "0", or "0.0" without rounding.
						try
						{
							d = data[i - 1][j - 1];
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						if (ifRound)
						{
							int round = (int) Math.round(d);
							if (round > base)
							{
								tv.setText("" + round);
							}
							else
							{
								tv.setText("-");
							}
						}
						else
						{
							if (d > base)
							{
								tv.setText("" + d);
							}
							else
							{
								tv.setText("-");
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same walk as init, but cell (i, j) reads data[j-1][i-1], so each array row fills a layout
	 * column; the threshold here is fixed at 0 instead of a base.
	 */
	public void initVertical(double[][] data, int resId, boolean ifRound)
	{
		view = View.inflate(CtxUtils.getCtx(), resId, null);
		LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_parent);
		int childCount = ll_container.getChildCount();
		for (int i = 1 ; i < childCount ; i ++)
		{
			View childView = ll_container.getChildAt(i);
			if (childView instanceof LinearLayout)
			{
				LinearLayout l = (LinearLayout) childView;
				
				for (int j = 1 ; j < l.getChildCount() ; j ++)
				{
					View v = l.getChildAt(j);
					if (v instanceof TextView)
					{
						TextView tv = (TextView) v;
						double d = 0;
						try
						{
							d = data[j - 1][i - 1];
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						if (ifRound)
						{
							int round = (int) Math.round(d);
							if (round > 0)
							{
								tv.setText("" + round);
							}
							else
							{
								tv.setText("-");
							}
						}
						else
						{
							if (d > 0)
							{
								tv.setText("" + d);
							}
							else
							{
								tv.setText("-");
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * String version of the walk: each cell gets data[i-1][j-1] as is, with no threshold, and a
	 * cell outside the array keeps the "-" default.
	 */
	public void init(String[][] data, int resId)
	{
		view = View.inflate(CtxUtils.getCtx(), resId, null);
		LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_parent);
		int childCount = ll_container.getChildCount();
		for (int i = 1 ; i < childCount ; i ++)
		{
			View childView = ll_container.getChildAt(i);
			if (childView instanceof LinearLayout)
			{
				LinearLayout l = (LinearLayout) childView;
				
				for (int j = 1 ; j < l.getChildCount() ; j ++)
				{
					View v = l.getChildAt(j);
					if (v instanceof TextView)
					{
						TextView tv = (TextView) v;
						String s = "-";
						try
						{
							s = data[i - 1][j - 1];
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						tv.setText(s);
					}
				}
			}
		}
	}
	
	/**
	 * Transposed string version: cell (i, j) reads data[j-1][i-1], so each array row fills a
	 * layout column.
	 */
	public void initVertical(String[][] data, int resId)
	{
		view = View.inflate(CtxUtils.getCtx(), resId, null);
		LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_parent);
		int childCount = ll_container.getChildCount();
		for (int i = 1 ; i < childCount ; i ++)
		{
			View childView = ll_container.getChildAt(i);
			if (childView instanceof LinearLayout)
			{
				LinearLayout l = (LinearLayout) childView;
				
				for (int j = 1 ; j < l.getChildCount() ; j ++)
				{
					View v = l.getChildAt(j);
					if (v instanceof TextView)
					{
						TextView tv = (TextView) v;
						String s = "-";
						try
						{
							s = data[j - 1][i - 1];
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						tv.setText(s);
					}
				}
			}
		}
	}
	
}
