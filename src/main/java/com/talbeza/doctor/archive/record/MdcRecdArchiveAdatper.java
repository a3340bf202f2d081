/*
 * Binds the activity's shared records list to rows showing the record name, the user's display
 * name, a fixed self-relation label, a picture count and the upload date. The constructor
 * registers the adapter as the list's item click listener. Clicks are turned into record indices
 * and passed to MdcRecdArchiveActivity.itemClick, which opens the record.
 */
package com.talbeza.doctor.archive.record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.db.recd.MdcRecdCache;
import com.talbeza.doctor.db.recd.MrsctCache;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.utils.CalendarUtils;

import java.util.List;

public class MdcRecdArchiveAdatper extends BaseAdapter implements AdapterView.OnItemClickListener{

    private List<MdcRecdCache> records;
    private MdcRecdArchiveActivity activity;
    private UserCache user;
    private ListView listView;
    /**
     * Setting the listener here replaces any item click listener set earlier on the same ListView.
     */
    public MdcRecdArchiveAdatper(MdcRecdArchiveActivity activity,UserCache user,ListView listView ,List<MdcRecdCache> records) {
        this.records = records;
        this.activity = activity;
        this.user = user;
        this.listView = listView;
        listView.setOnItemClickListener(this);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once and their views cached in a ViewHolder tag. Recycled rows must
        // overwrite every field, because they keep the text of the record they showed before.
        if (convertView == null){
            convertView = View.inflate(activity, R.layout.item_mdc_recd_archive_two,null);
            holder = new ViewHolder();
            holder.familyNameText = convertView.findViewById(R.id.tv_user_name);
            holder.familyRelationText = convertView.findViewById(R.id.tv_user_relation);
            holder.mdcNameText = convertView.findViewById(R.id.tv_mdc_name);
            holder.picNumText = convertView.findViewById(R.id.tv_pic_num);
            holder.uploadTimeText = convertView.findViewById(R.id.tv_upload_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        MdcRecdCache recd = records.get(position);
        holder.mdcNameText.setText(recd.getMedicalname());

        // Every row shows the same user and the same "本人" label, since both come from the one
        // UserCache passed in.
        String name = user.getShowName();
        holder.familyNameText.setText(name);

        String str = "本人";
        holder.familyRelationText.setText(str);

        // Sums the photo paths across all of a record's mrscts; two mrscts with 3 and 2 photos
        // show "5".
        int num = 0;
        for (MrsctCache mrsct : recd.getMrscts()) {
            num += mrsct.getPhotopaths().size();
        }

        holder.picNumText.setText(num+"");

        holder.uploadTimeText.setText(CalendarUtils.getFormatTime("yy年MM月dd日",recd.getOperateDate()));

        return convertView;
    }

    private static class ViewHolder{
        private TextView mdcNameText;
        private TextView familyNameText;
        private TextView familyRelationText;
        private TextView picNumText;
        private TextView uploadTimeText;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // ListView positions count header rows, so the header count is subtracted to get an index
        // into records; with one header, position 1 maps to record 0.
        int position = i - listView.getHeaderViewsCount();
        activity.itemClick(position);
    }
}
