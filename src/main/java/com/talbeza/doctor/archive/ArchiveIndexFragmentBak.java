/*
 * Shows a GridView of archive sections for the current user, each cell with a title, an icon and a
 * count for the current month, and opens the matching archive screen when a cell is tapped.
 * onCreateView builds the grid, the adapter and eaxmMap. onActivityCreated then calls loadTimes,
 * which stores the month range in startDate and endDate, requests counts for userBean's id and, on
 * a network or cache result, refills eaxmMap and redraws the adapter. onItemClick sends a position
 * either to goPage, which opens ArchiveBaseActivity, or straight to a dedicated activity.
 */
package com.talbeza.doctor.archive;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.aio.AioActivity;
import com.talbeza.doctor.archive.assessment.AssessmentActivity;
import com.talbeza.doctor.archive.heart.HeartArchiveActivity;
import com.talbeza.doctor.archive.record.MdcRecdArchiveActivity;
import com.talbeza.doctor.archive.smws.SmwsArchiveActivity;
import com.talbeza.doctor.archive.ssk.SskRecordActivity;
import com.talbeza.doctor.base.BaseFragment;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchiveIndexFragmentBak extends BaseFragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private ItemAdapter adapter;
    /**
     * Set by each loadTimes call and reused by goPage, so opened archives start at the loaded
     * month. It is null until the first load.
     */
    private String startDate;
    private String endDate;
    private Loader<EaxmTimes> timesLoader;
    /**
     * Created in onCreateView, which runs before onActivityCreated starts the first load, so the
     * loader callbacks find it ready to clear.
     */
    private Map<String, EaxmTimes> eaxmMap;



    /**
     * Always the self page list. Its length sets the number of grid cells, and each entry is the
     * lookup key for both ArchiveIndexItemFactory and eaxmMap.
     */
    private String[] examNames;
    private UserCache userBean;

    /**
     * Delegates with a null user, so userBean has to come from saved state before loadTimes runs.
     */
    public ArchiveIndexFragmentBak() {
        this(null);
    }

    public ArchiveIndexFragmentBak(UserCache userBean) {
        super();
        this.userBean = userBean;
        // 自己的评估报告
        examNames = ArchiveIndexItemFactory.getSelfPages();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the user is restored, because the no-argument constructor already sets examNames
        // again.
        if (savedInstanceState != null) userBean = savedInstanceState.getParcelable("user");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("user", userBean);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTimes();
    }

    // 加载当前系统日期所在月份的数据
    private void loadTimes() {
        loadTimes(CalendarUtils.getParseTime(DoctorApplication.getCurSysDate()));
    }

    public void loadTimes(Date keyDate) {
        if (timesLoader == null) {
            timesLoader = new Loader<EaxmTimes>() {
                @Override
                public void onSuccess(List<EaxmTimes> list) {
                    super.onSuccess(list);
                    fillTimesData(list);
                }

                @Override
                public void onError(String s) {
                    super.onError(s);
                    dismissLoading();
                    showToast(s);
                }

                // 将列表转成指定格式
                private void fillTimesData(List<EaxmTimes> list) {
                    dismissLoading();

                    // Clearing first means that exam types absent from this response show 0 after
                    // the redraw.
                    eaxmMap.clear();
                    for (EaxmTimes eaxmTimes : list) {
                        eaxmMap.put(eaxmTimes.getExamType(), eaxmTimes);
                    }
                    // The redraw makes getView read the new counts for every visible cell.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCacheSuccess(List<EaxmTimes> list) {
                    super.onCacheSuccess(list);
                    fillTimesData(list);
                }
            };
        }

        Calendar calendar = Calendar.getInstance();
        if (keyDate != null) calendar.setTime(keyDate);
        // The range spans the month of keyDate, or of the current time when keyDate is null. The
        // calendar goes to day 1, then one month forward and one day back, so a key date in a
        // 28-day month yields an end date ending in 28.
        calendar.set(Calendar.DAY_OF_MONTH, 1);  //月初
        // 获取月开始日期
        startDate = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());
        calendar.add(Calendar.MONTH, 1);  //下月
        calendar.add(Calendar.DATE, -1);  //上移一天 获取本月最后一天
        // 获取月结束日期
        endDate = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());

        // Requires a non-null userBean, whose id is sent as uid with fid fixed at 0.
        int uid = userBean.getId();
        //获取服务器地址
        String url = HttpOperation.BASE_URL_INIT+GloableValue.URL_ARCHIVE_TIMES
                        + "?startDate="+startDate+"&endDate="+endDate
                        + "&fid=0&uid="+uid
                        +"&version="+GloableValue.URL_ARCHIVE_TIMES_VERSION;
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false)
                .setCacheResult(true);
        showLoading("正在加载");
        timesLoader.loadAssessByAsync(url, getActivity(), loadConfig);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holder_archive_items, container, false);
        gridView = view.findViewById(R.id.gridview);
        eaxmMap = new HashMap<>();
        adapter = new ItemAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return view;
    }

    // 进入健康档案界面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the examNames order. Positions 0, 1, 2, 4, 5, 6, 7 and 10 use the
        // generic archive screen keyed by an archive name, while 3, 8, 9, 11, 12 and 13 open their
        // own activities with only the user attached.
        switch (position) {
        case 7:
            goPage("体质档案", "archive_body");
            break;
        case 1:
            goPage("血压档案", "archive_pressure");
            break;
        case 0:
            goPage("血糖档案", "archive_glucose");
            break;
        case 3:
        {
            // 进入心电界面。
            Intent intent = new Intent(getActivity(), HeartArchiveActivity.class);
            intent.putExtra("user", userBean);
            startActivity(intent);
            break;
        }
        case 12:
        {
            Intent intent = new Intent(getActivity(), MdcRecdArchiveActivity.class);
            intent.putExtra("user", userBean);
            startActivity(intent);
            break;
        }
        case 13:
        {
            Intent intent = new Intent(getActivity(), AioActivity.class);
            intent.putExtra("user", userBean);
            startActivity(intent);
            break;
        }
        case 6:
            goPage("血氧档案", "archive_spo2");
            break;
        case 2:
            goPage("血脂档案", "archive_bloodfat");
            break;
        case 4:
            goPage("血尿酸档案", "archive_urine");
            break;
        case 11:
        {
            Intent intent = new Intent(getActivity(), AssessmentActivity.class);
            intent.putExtra("user", userBean);
            startActivity(intent);
            break;
        }
        case 5:
            goPage("心率档案", "archive_aqg_heartrate");
            break;
        case 8:
        {
            Intent intent = new Intent(getActivity(), SskRecordActivity.class);
            intent.putExtra("user", userBean);
            startActivity(intent);
            break;
        }
        case 9:
        {
            Intent intent = new Intent(getActivity(), SmwsArchiveActivity.class);
            intent.putExtra("user", userBean);
            startActivity(intent);
            break;
        }
        case 10:
            goPage("运动档案", "archive_aqg_pedometer");
            break;
        }
    }

    /**
     * Sends both the whole user and its id as uid. startDate is attached only after a load has
     * computed it.
     */
    private void goPage(String title, String archive) {
        Intent intent = new Intent(getActivity(), ArchiveBaseActivity.class);
        intent.putExtra("user", userBean);
        intent.putExtra("uid", userBean.getId());
        intent.putExtra("title", title);
        intent.putExtra("archive", archive);
        if (startDate != null) intent.putExtra("startDate", startDate);
        startActivity(intent);
    }

    /**
     * Builds one cell per examNames entry and reads the counts from eaxmMap each time a cell is
     * bound.
     */
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return examNames.length;
        }

        @Override
        public Object getItem(int position) {
            return examNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled cell reuses the ViewHolder stored in its tag and skips the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive_index, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.titleText = convertView.findViewById(R.id.tv_title);
                viewHolder.iconImage = convertView.findViewById(R.id.iv_icon);
                viewHolder.hintTimesText = convertView.findViewById(R.id.tv_hint_times);
                viewHolder.hintTimesLayout = convertView.findViewById(R.id.ll_eaxm_times);
                viewHolder.reportSumText = convertView.findViewById(R.id.tv_report_num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String examName = examNames[position];
            ArchiveIndexItem indexItem = ArchiveIndexItemFactory.getIndexItem(examName);
            viewHolder.titleText.setText(indexItem.getTitle());
            viewHolder.iconImage.setImageResource(indexItem.getIcon());

            // 类型2显示报告份数，其余显示检测次数
            if (indexItem.getType() == 2) {
                // Both visibilities are set on every bind because a recycled cell may have shown
                // the other item type.
                viewHolder.hintTimesLayout.setVisibility(View.GONE);
                viewHolder.reportSumText.setVisibility(View.VISIBLE);
                EaxmTimes eaxmTimes = eaxmMap.get(examName);
                if (eaxmTimes != null && eaxmTimes.getExamTimes() > 0) {
                    viewHolder.reportSumText.setText(indexItem.getPrefix() + eaxmTimes.getExamTimes());
                    viewHolder.reportSumText.setTextColor(Color.parseColor("#0096fd"));
                } else {
                    viewHolder.reportSumText.setText(indexItem.getSuffix());
                    viewHolder.reportSumText.setTextColor(Color.parseColor("#0096fd"));
                }
            } else {
                // Other types show the count layout. A positive count is drawn in one colour,
                // while zero, a negative count or a missing record shows 0 in another.
                viewHolder.hintTimesLayout.setVisibility(View.VISIBLE);
                viewHolder.reportSumText.setVisibility(View.GONE);
                EaxmTimes eaxmTimes = eaxmMap.get(examName);
                if (eaxmTimes != null) {
                    viewHolder.hintTimesLayout.setVisibility(View.VISIBLE);
                    viewHolder.reportSumText.setVisibility(View.GONE);
                    int times = eaxmTimes.getExamTimes();
                    if (times > 0) {
                        viewHolder.hintTimesText.setText(times+"");
                        viewHolder.hintTimesText.setTextColor(Color.parseColor("#0096fd"));
                    } else {
                        viewHolder.hintTimesText.setText("0");
                        viewHolder.hintTimesText.setTextColor(Color.parseColor("#ff4f46"));
                    }
                } else {
                    viewHolder.hintTimesText.setText("0");
                    viewHolder.hintTimesText.setTextColor(Color.parseColor("#ff4f46"));
                }
            }
            return convertView;
        }
    }

    /**
     * Holds a cell's child views so that binding a recycled cell needs no lookups.
     */
    private static class ViewHolder {
        private TextView titleText;  //标题
        private ImageView iconImage;  //图标
        private LinearLayout hintTimesLayout;  //提示有几条报告布局
        private TextView hintTimesText;  //提示有几条报告
        private TextView reportSumText;  //提示报告份数

    }
}
