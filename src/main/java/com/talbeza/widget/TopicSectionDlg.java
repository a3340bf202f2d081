/*
 * A dialog listing topic sections by name. Callers use getListView to attach item-click handling
 * and getAdapter to read the chosen TabCategory.
 */
package com.talbeza.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.circle.TabCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择话题板块的对话框
 */
public class TopicSectionDlg extends Dialog {

	private ListView listView;
	private SectionAdapter adapter;

	public TopicSectionDlg(Context context, ArrayList<TabCategory> sections) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dlg_topic_section);
		listView = (ListView) findViewById(R.id.lv_section);
		// A null list becomes an empty one; otherwise the caller's list is used as it is, so
		// changes to it show after notifyDataSetChanged.
		adapter = new SectionAdapter(context, sections == null ? new ArrayList<TabCategory>() : sections);
		listView.setAdapter(adapter);
	}

	public ListView getListView() {
		return listView;
	}

	public SectionAdapter getAdapter() {
		return adapter;
	}

	public static class SectionAdapter extends ArrayAdapter<TabCategory> {

		public SectionAdapter(Context context, List<TabCategory> sections) {
			super(context, android.R.layout.simple_list_item_1, sections);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// simple_list_item_1 is a single TextView, so the cast holds; its text is replaced
			// with getName() instead of the item's toString.
			TextView view = (TextView) super.getView(position, convertView, parent);
			view.setText(getItem(position).getName());
			view.setTextColor(Color.rgb(51, 51, 51));
			return view;
		}
	}
}
