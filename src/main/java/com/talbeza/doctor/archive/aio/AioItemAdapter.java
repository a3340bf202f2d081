/*
 * A ListView adapter that shows one row per detected item, with its name, value, unit and normal
 * range. Rows are recycled through a ViewHolder kept in each view's tag, and the row background
 * alternates by position.
 */
package com.talbeza.doctor.archive.aio;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.doctor.R;

import java.util.List;

public class AioItemAdapter extends BaseAdapter {
    /**
     * The list is kept by reference; getCount and getView read it each time they are called.
     */
    private List<Aio.AioDetectItem> items;

    public AioItemAdapter(List<Aio.AioDetectItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once, then cached in the tag; recycled
        // rows get their holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aio_detect,parent,false);
            holder = new ViewHolder();
            holder.detectNameText = convertView.findViewById(R.id.tv_detect_name);
            holder.detectValueText = convertView.findViewById(R.id.tv_detect_value);
            holder.detectUnitText = convertView.findViewById(R.id.tv_detect_unit);
            holder.detectNormalText = convertView.findViewById(R.id.tv_detect_normal);
            holder.contentLayout = convertView.findViewById(R.id.ll_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Aio.AioDetectItem aioDetectItem = items.get(position);
        holder.detectNameText.setText(aioDetectItem.getDetectItem());
        holder.detectValueText.setText(aioDetectItem.getValue());
        holder.detectUnitText.setText(aioDetectItem.getUnit());
        holder.detectNormalText.setText(aioDetectItem.getNormalValue());
        // Alternate row background colors
        if (position % 2 == 1) {
            // Odd positions such as 1 and 3 get the light tint.
            holder.contentLayout.setBackgroundColor(Color.rgb(234,244,254));
        } else {
            // Even rows are set to white explicitly, so a recycled row never keeps the tint from
            // its last position.
            holder.contentLayout.setBackgroundColor(Color.rgb(255,255,255));
        }
        return convertView;
    }

    /**
     * Holds the row's four text views and its background layout, so rebinding avoids repeated
     * findViewById calls.
     */
    private static class ViewHolder {
        private TextView detectNameText;
        private TextView detectValueText;
        private TextView detectUnitText;
        private TextView detectNormalText;
        private LinearLayout contentLayout;
    }
}
