/*
 * Month switcher for the archive: a label between previous and next buttons. The fragment does no
 * date arithmetic: each click asks the OnMonthClickListener for the new year-month text and
 * displays it, while enableNextMonth decides whether the next button responds.
 */
package com.talbeza.doctor.archive;

import android.view.View;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseFrg;

/**
 * 档案月份切换:上一月、当前年月、下一月(当前系统月份时不能再往后)
 */
public class ArchiveTimeFrg extends BaseFrg implements View.OnClickListener {

    private TextView preText;
    private TextView monthText;
    private TextView nextText;

    private String yearMonth;
    private boolean enableNextMonth;
    private OnMonthClickListener onMonthClickListener;

    public ArchiveTimeFrg() {
    }

    /**
     * sameMonth true means the given month is the current system month, so next starts disabled.
     */
    public ArchiveTimeFrg(String yearMonth, boolean sameMonth) {
        this.yearMonth = yearMonth;
        this.enableNextMonth = !sameMonth;
    }

    public void setOnMonthClickListener(OnMonthClickListener onMonthClickListener) {
        this.onMonthClickListener = onMonthClickListener;
    }

    /**
     * 设置能否切换到下一月
     */
    public void setEnableNextMonth(boolean enableNextMonth) {
        this.enableNextMonth = enableNextMonth;
        // Before initView the views are null; the flag is then only stored, and fillData applies
        // it.
        if (nextText != null) {
            nextText.setEnabled(enableNextMonth);
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_time;
    }

    @Override
    public void initView(View view) {
        preText = view.findViewById(R.id.tv_pre_month);
        monthText = view.findViewById(R.id.tv_month);
        nextText = view.findViewById(R.id.tv_next_month);
        preText.setOnClickListener(this);
        nextText.setOnClickListener(this);
    }

    @Override
    public void fillData() {
        monthText.setText(yearMonth);
        setEnableNextMonth(enableNextMonth);
    }

    @Override
    public void onClick(View v) {
        // Without a listener both buttons do nothing, and the enabled state does not change
        // either.
        if (onMonthClickListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_pre_month) {
            // 回到上一月后总能再往后切换
            setEnableNextMonth(true);
            yearMonth = onMonthClickListener.onPreMonth();
            monthText.setText(yearMonth);
        } else if (v.getId() == R.id.tv_next_month && enableNextMonth) {
            yearMonth = onMonthClickListener.onNexMonth();
            monthText.setText(yearMonth);
        }
    }
}
