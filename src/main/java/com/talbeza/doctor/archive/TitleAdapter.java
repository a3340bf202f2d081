/*
 * Turns an array of titles into checkbox rows for a list view, one row per title, tinted and given
 * an icon by cycling through fixed color and drawable arrays by position. The int array passed in
 * is read again on every getView call, so a caller that keeps the reference and changes its
 * entries sees new checked states after notifyDataSetChanged; a zero entry unchecks a row, and any
 * other value or a null array leaves it checked.
 */
package com.talbeza.doctor.archive;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.talbeza.doctor.R;

public class TitleAdapter extends BaseAdapter {

    private float density;
    /**
     * Seven text colors reused in order; position 9 gets colors[9 % 7], the third one.
     */
    private int[] colors = {(Color.parseColor("#0396fa")),
            (Color.parseColor("#b3d465")),
            (Color.parseColor("#7ecefd")),
            (Color.parseColor("#ff8872")),
            Color.rgb(126 ,138, 162),
            Color.rgb(245, 154, 71),
            Color.rgb(178, 145, 214)};
    private Drawable[] drawables;

    private String[] titles;

    private int[] showDatas;

    public TitleAdapter(int[] showDatas, String[] titles, Drawable[] drawables, float density) {
        this.showDatas = showDatas;
        this.titles = titles;
        this.drawables = drawables;
        this.density = density;
    }

    public interface OnCheckedListener {
        void onChecked(int position, boolean isChecked);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chart_grid_title, parent, false);
            holder = new ViewHolder();
            holder.checkBox = convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int color = colors[position % colors.length];
        holder.checkBox.setTextColor(color);
        holder.checkBox.setText(titles[position]);
        // The icon is set here and then sized by setRadioCompound, because setCompoundDrawables
        // draws with the drawable's own bounds.
        holder.checkBox.setCompoundDrawables(drawables[position % drawables.length], null, null, null);
        // Icon size in pixels for 20 density units; density 2.0 gives 40, and the cast truncates.
        int checkBoxSize = (int) (density * 20.0F);
        setRadioCompound(checkBoxSize, holder.checkBox);
        if (showDatas != null && showDatas[position] == 0) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
        return convertView;
    }

    private static class ViewHolder {
        private CheckBox checkBox;
    }

    /**
     * Re-reads the left drawable, gives it square bounds of radioSize and reapplies all four
     * slots. The drawables come from a shared array, so one instance serves every row with the
     * same index.
     */
    private void setRadioCompound(int radioSize, CheckBox checkBox) {
        Drawable[] drawables = checkBox.getCompoundDrawables();
        drawables[0].setBounds(0, 0, radioSize, radioSize);
        checkBox.setCompoundDrawables(drawables[0], drawables[1],
                drawables[2], drawables[3]);
    }
}
