/*
 * Holds one title row of a RecyclerView list where the title goes into a separate TextView
 * (tv_title) and the CheckBox carries only the icon, color and checked state. Clicks on ll_content
 * report the holder's position to the listener, which is read at click time, so it can be set
 * after construction.
 */
package com.talbeza.doctor.archive.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.doctor.R;

public class TitleViewNewHolder extends RecyclerView.ViewHolder
{

    private CheckBox checkBox;
    private LinearLayout contentLayout;
    private OnTitleItemClickListener listener;
    private TextView titleText;

    public void setOnTitleItemClickListener(OnTitleItemClickListener listener)
    {
        this.listener = listener;
    }

    public TitleViewNewHolder(View itemView)
    {
        super(itemView);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        contentLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                int position = getPosition();
                if (null != listener)
                {
                    listener.onTitleItemClickListener(position);
                }
            }
        });
    }

    /**
     * color goes to both the checkbox and the title TextView; the checkbox's own text is not set
     * here, so it keeps what the layout gives it.
     */
    public void setData(int color, String title, Drawable drawable, int cw, boolean checked)
    {
    	checkBox.setTextColor(color);
        titleText.setText(title);
        titleText.setTextColor(color);
        checkBox.setCompoundDrawables(drawable, null, null, null);
        setRadioCompound(cw, checkBox);
        checkBox.setChecked(checked);
    }

    private void setRadioCompound(int size, CheckBox cb)
    {
        // The left drawable gets size-by-size bounds and is set again, because
        // setCompoundDrawables uses bounds already on the drawable.
        Drawable[] drawables1 = cb.getCompoundDrawables();
        drawables1[0].setBounds(0, 0, size, size);
        cb.setCompoundDrawables(drawables1[0], drawables1[1], drawables1[2], drawables1[3]);
    }

    /**
     * A separate nested type from the one with the same name in TitleViewHolder, so a listener
     * written for one holder does not fit the other.
     */
    public interface OnTitleItemClickListener
    {

        void onTitleItemClickListener(int position);
    }
}
