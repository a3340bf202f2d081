/*
 * Adapter for a list of breathing-event records. Position 0 is a header stating how many events
 * there are, and each later position shows one event's start time and duration. Because of the
 * header, the list index is always one less than the position. Two view types keep header and
 * event rows from being recycled into each other.
 */
package com.talbeza.doctor.archive.ssk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeza.doctor.R;

import java.util.List;

public class SskRecordAdapter extends BaseAdapter {
    private  Context context;
    private List<SskRecordBean.OsahsBean.sDBSectionsBean> list;

    public SskRecordAdapter(List<SskRecordBean.OsahsBean.sDBSectionsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, not even the header, and an empty list shows only the header.
        // For example, three events give a count of 4.
        return list == null ? 0 : list.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and has no backing item, so it returns null.
        return list == null || position == 0 ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * TYPE_1 marks the header and TYPE_2 the event rows, and getViewTypeCount must stay at 2 to
     * cover both.
     */
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
       if (position==0){
           return TYPE_1;
       }else
            return TYPE_2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        int type = getItemViewType(position);
        // The view type count makes the list recycle only views of the same type, so each tag cast
        // below matches the holder stored for that type.
        if (convertView == null) {
            if (type == TYPE_1) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ssk_record_breath_head, parent, false);
                holder1 = new ViewHolder1();
                holder1.txBatchTotal = (TextView) convertView.findViewById(R.id.tx_item_ssk_record_breath_head);
                convertView.setTag(holder1);
            } else if (type == TYPE_2) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ssk_record_breath, parent, false);
                holder2 = new ViewHolder2();
                holder2.txBatch = (TextView) convertView.findViewById(R.id.tx_item_ssk_record_breath);
                convertView.setTag(holder2);
            }
        } else {
            if (type == TYPE_1) {
                holder1 = (ViewHolder1) convertView.getTag();
            } else if (type == TYPE_2) {
                holder2 = (ViewHolder2) convertView.getTag();
            }
        }
        if (type == TYPE_1){
            holder1.txBatchTotal.setText("呼吸障碍明细　"+"共"+list.size()+"项：");
        }else if (type==TYPE_2){
            // The position serves as the one-based event number, so position 2 prints "2."
            // followed by list element 1. The duration is a double, so 12 prints as 12.0秒.
            holder2.txBatch.setText(position+"."+"发生时间："+list.get(position-1).getStartTime()+" "+"时长："+list.get(position-1).getTimemiulls()+"秒");
        }
        return convertView;
    }

    private static class ViewHolder1 {
        private TextView txBatchTotal;
    }
    private static class ViewHolder2 {
        private TextView txBatch;
    }
}
