/*
 * Sleep-monitor status screen for the user id passed in the arguments. fillData wires the
 * sleep-info click and starts one uncached request. On success showInfo keeps the result and fills
 * the current bed, heart and breath state, the previous night's summary and stage chart, average
 * heart and breath rates, apnea and out-of-bed counts and the sleep level. Every shown value
 * passes through def, so missing numbers appear as "--".
 */
package com.talbeza.doctor.archive.smws;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.smws.bean.SmwsAllInfo;
import com.talbeza.doctor.archive.smws.bean.SmwsBreathStatusDto;
import com.talbeza.doctor.archive.smws.bean.SmwsCurrentSleepStatusDto;
import com.talbeza.doctor.archive.smws.bean.SmwsHeartBeatStatusDto;
import com.talbeza.doctor.archive.smws.bean.SmwsSleepActivityInfoDto;
import com.talbeza.doctor.archive.smws.bean.SmwsSleepLevelDto;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.CalendarUtils;

/**
 * desc   : 睡眠档案 睡眠状态（当前状态、昨夜睡眠分布、心率呼吸概况）
 */
public class SmwsArchiveStatusFrg extends BaseFrg {

    private TextView queryDateText;
    private TextView inBedText, heartbeatText, breathText;
    private SmwsSleepRangeView rangeView;
    private LinearLayout sleepInfoLayout;
    private TextView sleepTimeText, goSleepText, wakeUpText, deepText, lowText, dreamText;
    private TextView avgHeartbeatText, avgBreathText, apneaText, outBedText, levelText;

    /**
     * Read from the "uid" argument in fillData; Bundle.getInt yields 0 when the key is absent.
     */
    private int uid;
    private Loader<SmwsAllInfo> loader;
    /**
     * Null until the first successful load; the sleep-info click handler relies on that to ignore
     * taps before data arrives.
     */
    private SmwsAllInfo allInfo;

    @Override
    public void initView(View view) {
        queryDateText = (TextView) view.findViewById(R.id.tv_query_date);
        inBedText = (TextView) view.findViewById(R.id.tv_in_bed);
        heartbeatText = (TextView) view.findViewById(R.id.tv_heartbeat);
        breathText = (TextView) view.findViewById(R.id.tv_breath);
        rangeView = (SmwsSleepRangeView) view.findViewById(R.id.srv_sleep);
        sleepInfoLayout = (LinearLayout) view.findViewById(R.id.ll_sleep_info);
        sleepTimeText = (TextView) view.findViewById(R.id.tv_sleep_time);
        goSleepText = (TextView) view.findViewById(R.id.tv_go_sleep);
        wakeUpText = (TextView) view.findViewById(R.id.tv_wake_up);
        deepText = (TextView) view.findViewById(R.id.tv_deep_percent);
        lowText = (TextView) view.findViewById(R.id.tv_low_percent);
        dreamText = (TextView) view.findViewById(R.id.tv_dream_percent);
        avgHeartbeatText = (TextView) view.findViewById(R.id.tv_avg_heartbeat);
        avgBreathText = (TextView) view.findViewById(R.id.tv_avg_breath);
        apneaText = (TextView) view.findViewById(R.id.tv_apnea_num);
        outBedText = (TextView) view.findViewById(R.id.tv_out_bed);
        levelText = (TextView) view.findViewById(R.id.tv_sleep_level);
    }

    @Override
    public void fillData() {
        // getArguments() has to be set before the fragment is shown, otherwise this line throws.
        uid = getArguments().getInt("uid");
        // 点击睡眠信息查看深睡、浅睡比例
        sleepInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allInfo == null || allInfo.getActivityInfo() == null) {
                    return;
                }
                // The detail page receives only the deep and light sleep percentages, under the
                // keys "deep" and "low".
                Intent intent = new Intent(getActivity(), SmwsSleepInfoActivity.class);
                intent.putExtra("deep", allInfo.getActivityInfo().getDeepSleepPercent());
                intent.putExtra("low", allInfo.getActivityInfo().getLowSleepPercent());
                startActivity(intent);
            }
        });
        loadData();
    }

    private void loadData() {
        // The loader is built once and reused, so repeated loadData calls share the same
        // callbacks.
        if (loader == null) {
            loader = new Loader<SmwsAllInfo>(getBaseActivity()) {
                @Override
                public void onSuccess(SmwsAllInfo result) {
                    super.onSuccess(result);
                    SmwsArchiveStatusFrg.this.dismissLoading();
                    // The response can arrive after the fragment's view is gone; a null getView()
                    // then skips writing into views.
                    if (result != null && getView() != null) {
                        showInfo(result);
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    SmwsArchiveStatusFrg.this.dismissLoading();
                    SmwsArchiveStatusFrg.this.showToast(error);
                }
            };
        }
        // For example, uid 15 gives the base URL followed by "?uid=15".
        String url = Url.getSmwsAllInfoUrl() + "?uid=" + uid;
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        loader.loadAssessByAsync(url, getBaseActivity(), loadConfig);
    }

    private void showInfo(SmwsAllInfo info) {
        allInfo = info;
        queryDateText.setText(def(info.getQueryDate()));

        SmwsCurrentSleepStatusDto current = info.getCurrentSleepStatus();
        // Each section is checked on its own, so a missing section leaves its views at their
        // earlier text instead of failing the whole screen.
        if (current != null) {
            // Only a value of exactly 1 reads "在床"; null or any other number shows "离床".
            inBedText.setText(current.getIsInBed() != null && current.getIsInBed() == 1 ? "在床" : "离床");
            heartbeatText.setText(def(current.getHeartbeat()) + "次/分钟");
            breathText.setText(def(current.getBreath()) + "次/分钟");
        }

        SmwsSleepActivityInfoDto activity = info.getActivityInfo();
        if (activity != null) {
            sleepTimeText.setText(def(activity.getSleepTime()));
            goSleepText.setText(def(activity.getGoSleepTime()));
            wakeUpText.setText(def(activity.getWakeUpTime()));
            deepText.setText(def(activity.getDeepSleepPercent()));
            lowText.setText(def(activity.getLowSleepPercent()));
            dreamText.setText(def(activity.getDreamPercent()));
            outBedText.setText(def(activity.getOutBedNum()) + "次");
            // 睡眠日从前一天12:00到当天12:00，两个标题分别是这两天
            String[] titles = null;
            // Titles need a record date of at least 10 characters; otherwise null titles go to the
            // range view.
            if (activity.getRecordDate() != null && activity.getRecordDate().length() >= 10) {
                // The first title is the day before the record date; substring(5, 10) keeps the
                // MM-dd part when the returned text starts with yyyy-MM-dd, matching the second
                // title's format.
                titles = new String[]{CalendarUtils.getFormatBeforeTime(activity.getRecordDate(), 1).substring(5, 10),
                        CalendarUtils.getFormatTime("MM-dd", activity.getRecordDate())};
            }
            SmwsSleepActivityInfoDto.StatusMap map = activity.getStatusMap();
            if (map != null) {
                // The chart is drawn only when a status map exists; titles may still be null here.
                rangeView.setValue(map.getPercents(), map.getStatus(), titles);
            }
        }

        SmwsHeartBeatStatusDto heartBeat = info.getHeartBeatStatus();
        if (heartBeat != null) {
            avgHeartbeatText.setText(def(heartBeat.getAvgHeartbeat()) + "次/分钟");
        }
        SmwsBreathStatusDto breath = info.getBreathStatus();
        if (breath != null) {
            avgBreathText.setText(def(breath.getAvgBreath()) + "次/分钟");
            apneaText.setText(def(breath.getApneaNum()) + "次");
        }
        SmwsSleepLevelDto level = info.getSleepLevel();
        if (level != null) {
            // For example, level null and score 85 give "--(85分)".
            levelText.setText(def(level.getLevel()) + "(" + def(level.getSleepQuilty()) + "分)");
        }
    }

    /**
     * Null becomes "--"; anything else uses toString, so Integer 72 shows as "72".
     */
    private String def(Object value) {
        return value == null ? "--" : value.toString();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_smws_status;
    }
}
