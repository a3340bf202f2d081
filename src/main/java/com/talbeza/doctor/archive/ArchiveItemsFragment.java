/*
 * Shows a grid of nine archive categories for one user, each with a badge counting exams in a
 * month, and opens the matching archive screen on tap. onCreateView sets up the grid, the empty
 * count map and the adapter. onActivityCreated then calls loadTimes(), which requests monthly
 * counts from the server. The loader's success callback refills the map and refreshes the adapter,
 * and getView reads the map by each position's exam type. titles, examNames, imgIds and the switch
 * in onItemClick all rely on the same position order.
 */
package com.talbeza.doctor.archive;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.aio.AioActivity;
import com.talbeza.doctor.archive.heart.HeartArchiveActivity;
import com.talbeza.doctor.archive.record.MdcRecdArchiveActivity;
import com.talbeza.doctor.base.BaseFragment;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.Loader;
import com.talbeza.utils.CalendarUtils;
import com.talbeza.utils.CtxUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchiveItemsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private UserCache userBean;
    private Loader<EaxmTimes> timesLoader;
    /**
     * Exam type to its count record; stays empty until a load succeeds, and getView hides every
     * badge while it is empty.
     */
    private Map<String, EaxmTimes> eaxmMap;
    private ItemAdapter adapter;

    /**
     * Icons indexed by grid position, in the same order as titles and examNames.
     */
    private int[] imgIds = new int[]{
            R.drawable.archive_body,
            R.drawable.archive_pressure,
            R.drawable.archive_glucose,
            R.drawable.archive_heart,
            R.drawable.archive_record,
            R.drawable.archive_aio,
            R.drawable.icon_detection_spo2,
            R.drawable.icon_detection_bloodfat,
            R.drawable.detection_urine};

    private String[] titles;
    private String[] examNames;
    private String startDate;
    private String endDate;

    /**
     * Fills titles and examNames in matching order: position 1 is the blood-pressure title and the
     * "BloodPressure" exam type.
     */
    public ArchiveItemsFragment(UserCache userBean) {
        this.userBean = userBean;
        titles = new String[]{
                "体质档案",
                "血压档案",
                "血糖档案",
                "心电档案",
                "医院病历",
                "一体机报告",
                "血氧档案",
                "血脂四项",
                "血尿酸"
        };
        examNames = new String[]{
                "BodyConAnaly",
                "BloodPressure",
                "BloodGlucose",
                "Electrocardiogram",
                "MedicalRecord",
                "DetectReport",
                "BloodOxygen",
                "BloodFat",
                "BloodUricAcid"
        };
    }

    /**
     * Leaves userBean and examNames null. loadTimes() then returns at once, eaxmMap stays empty,
     * and getView never reads examNames.
     */
    public ArchiveItemsFragment(String[] titles) {
        this.titles = titles;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so eaxmMap and adapter already exist when the loader's
        // callbacks use them.
        loadTimes();
    }

    /**
     * Asks for exam counts over the calendar month containing date, or the current month if date
     * is null. It also saves startDate and endDate, which goPage() forwards.
     */
    public void loadTimes(Date date) {
        if (userBean == null) {
            return;
        }
        // Created once and reused on later calls, so reloading for another month uses the same
        // callbacks.
        if (timesLoader == null) {
            timesLoader = new Loader<EaxmTimes>() {
                @Override
                public void onSuccess(List<EaxmTimes> list) {
                    super.onSuccess(list);
                    dismissLoading();
                    // Cleared before refilling, so exam types missing from the new month's
                    // response lose their badge. If two records share a type, the later one wins.
                    eaxmMap.clear();
                    for (EaxmTimes eaxmTimes : list) {
                        eaxmMap.put(eaxmTimes.getExamType(), eaxmTimes);
                    }
                    // Redraws every visible cell so getView reads the new counts.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    dismissLoading();
                    showToast(error);
                }
            };
        }
        // first and last day of the month containing the given date
        Calendar calendar = Calendar.getInstance();
        // A null date keeps the Calendar at the current time.
        if (date != null) {
            calendar.setTime(date);
        }
        // For a day in a 30-day month: day 1 gives startDate; adding a month gives day 1 of the
        // next month; subtracting a day gives day 30 as endDate. Month lengths are handled by
        // Calendar.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        startDate = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        endDate = CalendarUtils.getFormatTime("yyyyMMdd", calendar.getTime());
        int version = GloableValue.URL_ARCHIVE_TIMES_VERSION;
        // The request always sends fid 0 and the cached user's id as uid.
        int fid = 0;
        int uid = userBean.getId();
        // Both callbacks call dismissLoading(), so the indicator closes on success or error.
        showLoading("正在加载");
        timesLoader.loadAssessByAsync(
                HttpOperation.BASE_URL_INIT
                        + GloableValue.URL_ARCHIVE_TIMES
                        + "?startDate=" + startDate
                        + "&endDate=" + endDate
                        + "&fid=" + fid
                        + "&uid=" + uid
                        + "&version=" + version);
    }

    private void loadTimes() {
        // Parses the application's current system date string and loads that month.
        loadTimes(CalendarUtils.getParseTime(DoctorApplication.getCurSysDate()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = CtxUtils.inflate(R.layout.holder_archive_items);
        gridView = view.findViewById(R.id.gridview);
        // Created here rather than in loadTimes so the adapter can test it before any load
        // finishes.
        eaxmMap = new HashMap<>();
        adapter = new ItemAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the titles order. Cases 3 to 5 open their own activities with only the
        // user. The others go through goPage() with a title and archive type.
        switch (position) {
            case 0:
                goPage("体质档案", "archive_body");
                break;

            case 1:
                goPage("血压档案", "archive_pressure");
                break;

            case 2:
                goPage("血糖档案", "archive_glucose");
                break;

            case 3:
                Intent intent1 = new Intent(getActivity(), HeartArchiveActivity.class);
                intent1.putExtra("user", userBean);
                startActivity(intent1);
                break;

            case 4:
                Intent intent2 = new Intent(getActivity(), MdcRecdArchiveActivity.class);
                intent2.putExtra("user", userBean);
                startActivity(intent2);
                break;

            case 5:
                Intent intent3 = new Intent(getActivity(), AioActivity.class);
                intent3.putExtra("user", userBean);
                startActivity(intent3);
                break;

            case 6:
                goPage("血氧档案", "archive_spo2");
                break;

            case 7:
                goPage("血脂四项档案", "archive_bloodfat");
                break;

            case 8:
                goPage("血尿酸档案", "archive_urine");
                break;
        }
    }

    /**
     * Every category shown this way opens ArchiveBaseActivity; the "archive" string picks the
     * category.
     */
    private void goPage(String title, String type) {
        Intent intent = new Intent(getActivity(), ArchiveBaseActivity.class);
        intent.putExtra("user", userBean);
        intent.putExtra("title", title);
        intent.putExtra("archive", type);
        // startDate stays null until loadTimes() runs with a user, so in that case the target gets
        // no start date.
        if (startDate != null) {
            intent.putExtra("startDate", startDate);
        }
        startActivity(intent);
    }

    private static class ViewHolder {
        private TextView titleText;
        private ImageView iconImage;
        private TextView hintText;
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The cell count follows titles; icons and exam types are read at the same positions.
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
            // Inflates a cell and caches its views in a tag only when there is no recycled view.
            // Otherwise it reuses the cached holder.
            if (convertView == null) {
                convertView = CtxUtils.inflate(R.layout.item_archive_items);
                holder = new ViewHolder();
                holder.titleText = convertView.findViewById(R.id.tv_title);
                holder.iconImage = convertView.findViewById(R.id.iv_icon);
                holder.hintText = convertView.findViewById(R.id.tv_archive_hint);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every branch sets the hint visibility, so a recycled cell never keeps a badge from
            // its previous position.
            if (eaxmMap == null || eaxmMap.isEmpty()) {
                holder.hintText.setVisibility(View.GONE);
            } else {
                // Maps the position to its exam type, e.g. position 2 to "BloodGlucose", then
                // looks up that type's count.
                String examName = examNames[position];
                EaxmTimes eaxmTimes = eaxmMap.get(examName);
                if (eaxmTimes != null) {
                    int totalTimes = eaxmTimes.getExamTimes();
                    if (totalTimes <= 0) {
                        holder.hintText.setVisibility(View.GONE);
                    } else {
                        holder.hintText.setVisibility(View.VISIBLE);
                        // Caps the badge text: 100 or more shows "99+", 99 shows "99", and zero or
                        // negative hides the badge.
                        if (totalTimes > 99) {
                            holder.hintText.setText("99+");
                        } else {
                            holder.hintText.setText(totalTimes + "");
                        }
                    }
                } else {
                    holder.hintText.setVisibility(View.GONE);
                }
            }

            holder.titleText.setText(titles[position]);
            // Title and icon are set on every bind for the same reuse reason as the badge.
            holder.iconImage.setImageResource(imgIds[position]);
            return convertView;
        }
    }
}
