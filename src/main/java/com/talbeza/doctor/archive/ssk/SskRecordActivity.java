/*
 * Shows one day's sleep record for the user passed in the intent. A calendar field holds the
 * selected day and drives both the header label and the queryDate sent to the server. Date arrows
 * and a date picker change that day and reload. A lazily built Loader fetches the record. On
 * success the result fills three line charts, a score ring, a list of breathing sections and the
 * text labels; on error the screen is reset to placeholders. Views must be bound and the charts
 * seeded before the first load, which is why onCreate runs its steps in a fixed order.
 */
package com.talbeza.doctor.archive.ssk;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.DoubleUtils;
import com.talbeza.utils.StrUtils;
import com.talbeza.widget.CircleProgressView;
import com.talbeza.widget.ListViewForNest;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SskRecordActivity extends BaseActivity implements View.OnClickListener {

    private static final int MAX_POINT = 100;
    /**
     * Used only for the header date label, e.g. 2024年03月05日 style output from cal.
     */
    private static final SimpleDateFormat DATE_FORMAT_CN = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Used both to build the queryDate parameter and to parse the bed and wake times returned by
     * the server, so both sides must share this pattern.
     */
    private static final SimpleDateFormat PARAMS_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Display format for the four bed/sleep/wake/leave times once parsed with PARAMS_FORMAT.
     */
    private static final SimpleDateFormat PARAMS_FORMAT1 = new SimpleDateFormat("HH:mm");
    /**
     * Formats the longest breathing event, which arrives as epoch milliseconds, in the device's
     * time zone.
     */
    private static final SimpleDateFormat PARAMS_FORMAT2 = new SimpleDateFormat("HH:mm:ss");

    private TextView txTitle, txDate, txRate, txSleepConclusion, txSleepSuggest, txBreathConclusion, txBreathSuggest;
    private TextView txSleepGobed, txSleepGosleep, txSleepGoawaken, txSleepBedaway, txTitleSleep, txSleepDeepSleepRate;
    private TextView txSleepLightSleepRate, txSleepAwakeningRate, txSleepRemRate, txSbdNumbersPerHour, txSdbpercent, txLongestSDBEventTime, txLongestSDBDuration;
    private TextView txsleep_conclusion_left,txbreath_conclusion_left,txbreath_suggest_left,txrate_conclusion_left,txrate_conclusion,
            txssleep_suggest_left,txsrate_suggest_left,txrate_suggest;
    private TextView txHeartbeatRate, txMaxheartbeatRate, txMinheartbeatRate, txBreathTitle,txHeartHealth,txArrhythmia,txpAF;
    private TextView txBack;
    private ImageView imgLeft, imgRight;
    private Context mContext;
    private CircleProgressView circleProgressView;
    /**
     * These three entry lists are cleared and refilled on every successful load rather than
     * replaced, so each chart keeps pointing at the same list.
     */
    private ArrayList<Entry> breathingList = new ArrayList<>();
    private ArrayList<Entry> heartbeatList = new ArrayList<>();
    private ArrayList<Entry> statesList = new ArrayList<>();
    /**
     * The selected day. It keeps the time of day from when it was created, so that time also
     * appears in the queryDate sent to the server.
     */
    private Calendar cal;
    private LineChart rlChartSleep, rlChartRate, rlChartBreath;
    /**
     * setData receives these by value; the live data set is always read back from the chart
     * itself.
     */
    private LineDataSet chartSleepData, chartRateData, chartBreathData;
    private ArrayList<ILineDataSet> dataSets;
    private LineData data;
    /**
     * Built on the first loadRecord call and reused for every later date change.
     */
    private Loader<SskRecordBean> infoLoader;
    private int addX = -1;
    int i = 0;
    int[] xv = new int[100];
    int[] yv = new int[100];

    private ListViewForNest listViewBreath;
    private SskRecordAdapter sskRecordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: findView binds every view used below, initCalendar must set cal before
        // loadRecord reads it, and initChart must give each chart a data set before results
        // arrive, so that later loads only swap values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssk_record);
        mContext = this;
        findView();
        initUi();
        initListView();
        initCalendar();
        initChart();
        loadRecord();
        setClick();
    }


    /**
     * Configures the three charts, then gives each the shared placeholder list with one point at y
     * = -1, which lies below the y-axis minimum of 0 set in the axis setup.
     */
    private void initChart() {
        initChart(rlChartSleep,"睡眠状态");
        initChart(rlChartRate,"心率状态");
        initChart(rlChartBreath,"呼吸状态");

        values.add(new Entry(0, -1));
        setData(values, rlChartSleep,chartSleepData,"睡眠状态");
        setData(values, rlChartRate,chartRateData,"心率状态");
        setData(values, rlChartBreath,chartBreathData,"呼吸状态");

        // Sweeps each line in from left to right over 3000 ms.
        rlChartSleep.animateX(3000);
        rlChartRate.animateX(3000);
        rlChartBreath.animateX(3000);
    }

    /**
     * On the first call for a chart, builds a styled data set and attaches it. On later calls, the
     * chart's first data set takes the new list and both the data and the chart are notified, so
     * the styling chosen here survives reloads. The name selects the colour; any name other than
     * the sleep and heart-rate ones gets the breathing colour. The dataSets and data fields are
     * overwritten each time the build branch runs, so they end up referring to the last chart
     * built.
     */
    private void setData(ArrayList<Entry> datas, LineChart lineChart,LineDataSet lineDataSet,String name) {
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            lineDataSet = (LineDataSet)lineChart.getData().getDataSetByIndex(0);
            lineDataSet.setValues(datas);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {

            // create a dataset and give it a type
            lineDataSet = new LineDataSet(datas, name);
            if("睡眠状态".equals(name)){
                lineDataSet.setColor(getResources().getColor(R.color.ssk_chart_line_sleep));
            }else if("心率状态".equals(name)){
                lineDataSet.setColor(getResources().getColor(R.color.ssk_chart_line_rate));
            }else{
                lineDataSet.setColor(getResources().getColor(R.color.ssk_chart_line_breath));
            }

            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setValueTextSize(9f);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setDrawValues(false);
            // This later call overrides the setDrawFilled(true) above, so the area under the line
            // stays unfilled.
            lineDataSet.setDrawFilled(false);
            lineDataSet.setDrawCircles(false);

            dataSets = new ArrayList<>();
            dataSets.add(lineDataSet); // add the datasets

            // create a data object with the datasets
            data = new LineData(dataSets);

            // set data
            lineChart.setData(data);
        }
    }

    /**
     * Makes the chart static and label-free. Touch, drag and scale are off, X labels are hidden
     * and tinted transparent, and the right axis is disabled, so only the left Y grid gives scale.
     */
    private void initChart(LineChart lineChart,String charName) {

        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDescription(null);

        LimitLine ll = new LimitLine(10f, "标记");
        ll.setLineWidth(4f);
        LimitLine.LimitLabelPosition RIGHT_TOP = LimitLine.LimitLabelPosition.RIGHT_TOP;
        ll.setLabelPosition(RIGHT_TOP);
        ll.setTextSize(10f);

        /**X轴*/
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawLabels(false);
        // Entries from setData(SskRecordBean) start at x = 1 and placeholders at x = 0, so this
        // minimum keeps both in view.
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(R.color.transparent));

        /**Y轴*/
        YAxis axisLeftY = lineChart.getAxisLeft();
        //清除之前的限制线
        axisLeftY.removeAllLimitLines();
        // Fixes the Y range per chart: sleep and breathing run 0 to 1 with about 5 and 2 labels,
        // heart rate runs 0 to 120 with about 4. The false flag lets the library adjust the label
        // count instead of forcing it.
        if("睡眠状态".equals(charName)){
            //设置左y的最大值
            axisLeftY.setAxisMaximum(1);
            axisLeftY.setLabelCount(5, false);
        }else if("心率状态".equals(charName)) {
            //设置左y的最大值
            axisLeftY.setAxisMaximum(120);
            axisLeftY.setLabelCount(4, false);
        }else{
            //设置左y的最大值
            axisLeftY.setAxisMaximum(1);
            axisLeftY.setLabelCount(2, false);
        }
        //设置左y的最小值
        axisLeftY.setAxisMinimum(0f);
        //启用网格虚线
        axisLeftY.enableGridDashedLine(10f, 10f, 0f);
        //关闭零线
        axisLeftY.setDrawZeroLine(false);
        axisLeftY.setDrawLimitLinesBehindData(true);

        YAxis axisRightY = lineChart.getAxisRight();
        axisRightY.setEnabled(false);

    }

    /**
     * The adapter keeps a reference to listBreathBeans. setData(SskRecordBean) refills that same
     * list in place and then notifies the adapter, so the list must never be reassigned.
     */
    private void initListView() {
        sskRecordAdapter = new SskRecordAdapter(listBreathBeans, mContext);
        listViewBreath.setAdapter(sskRecordAdapter);
    }

    private void setClick() {
        txBack.setOnClickListener(this);
        txDate.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
    }

    /**
     * The left arrow always steps back a day and restores the blue right arrow. The right arrow
     * does nothing once cal reaches or passes getTodayTime. Otherwise it steps forward and turns dark when
     * it reaches that day. Every date change reloads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_ssk_record_data:
                this.chooseQueryDate();
                break;
            case R.id.action_back:
                this.finish();
                break;
            case R.id.img_ssk_record_data_left:
                cal.add(Calendar.DATE, -1);
                txDate.setText(DATE_FORMAT_CN.format(cal.getTime()));
                imgRight.setImageResource(R.drawable.img_ssk_record_right_blue);
                loadRecord();
                break;
            case R.id.img_ssk_record_data_right:
                Calendar today = getTodayTime();
                // getTodayTime treats times before noon as the previous day. At 09:00 the forward
                // limit is therefore yesterday; at 15:00 it is today.
                if (!cal.before(today)) {
                    return;
                }
                cal.add(Calendar.DATE, 1);
                txDate.setText(DATE_FORMAT_CN.format(cal.getTime()));
                if (isSameDay(cal, today)) {
                    imgRight.setImageResource(R.drawable.img_ssk_record_right_dark);
                }
                loadRecord();
                break;
        }
    }
    /**
     * Produces "&queryDate=yyyy-MM-dd%20HH:mm:ss" from cal. Only the space is escaped; the colons
     * go into the URL as they are.
     */
    private String getParams_2() {
        StringBuffer s = new StringBuffer();
        s.append("&queryDate=");
        s.append(
                PARAMS_FORMAT.format(cal.getTime()).
                        toString().
                        replace(" ", "%20"));
        return s.toString();
    }

    /**
     * Opens a picker on cal's current date. The dialog's own date-set listener is empty; the
     * positive button is replaced so the chosen day is read straight from the DatePicker.
     */
    private void chooseQueryDate() {
        DatePickerDialog datePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog instanceof DatePickerDialog) {
                    try {
                        DatePicker pickerDialog = ((DatePickerDialog) dialog).getDatePicker();
                        int year = pickerDialog.getYear();
                        int month = pickerDialog.getMonth();
                        int day = pickerDialog.getDayOfMonth();
                        // Only year, month and day change here; cal keeps its time of day, which
                        // then goes into queryDate.
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, day);
                        txDate.setText(DATE_FORMAT_CN.format(cal.getTime()));
                        loadRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Dismisses in every case, including when reading the picker throws.
                dialog.dismiss();
            }
        });
        datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        datePicker.show();
    }

    /**
     * Returns midnight of the current record day, where a day starts at noon. baseCal is cleared
     * so its milliseconds are zero and the cut-off is exactly 12:00:00. Example: at 09:30 c is
     * before noon, steps back one day and is truncated to yesterday 00:00. At 14:00 it stays on
     * today and becomes today 00:00.
     */
    public Calendar getTodayTime() {

        Calendar c = Calendar.getInstance();
        Calendar baseCal = Calendar.getInstance();
        baseCal.clear();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        baseCal.set(year, month, day, 12, 0, 0);
        if (c.before(baseCal)) {
            c.add(Calendar.DATE, -1);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c;
    }

    private boolean isAfterDay(Calendar cal, int year, int month, int date) {
        if (cal.get(Calendar.YEAR) < year) {
            return true;
        }
        if (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) < month) {
            return true;
        }
        if (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) == month && cal.get(Calendar.DAY_OF_MONTH) < date) {
            return true;
        }
        return false;
    }

    /**
     * Starts on the current calendar date with the current time of day, and shows that date in the
     * header.
     */
    public void initCalendar() {
        cal = Calendar.getInstance();
        txDate.setText(DATE_FORMAT_CN.format(cal.getTime()));
    }

    /**
     * Sets the title, fake-bolds the section headings and values, and sets the score ring colour.
     */
    private void initUi() {
        txTitle.setText("睡睡康档案");
        setBold(txSleepDeepSleepRate);
        setBold(txSleepLightSleepRate);
        setBold(txSleepAwakeningRate);
        setBold(txSleepRemRate);
        setBold(txTitleSleep);
        setBold(txRate);
        setBold(txMaxheartbeatRate);
        setBold(txHeartbeatRate);
        setBold(txMinheartbeatRate);
        setBold(txBreathTitle);
        setBold(txrate_conclusion_left);
        setBold(txsleep_conclusion_left);
        setBold(txsrate_suggest_left);
        setBold(txssleep_suggest_left);
        setBold(txbreath_suggest_left);
        setBold(txbreath_conclusion_left);

        circleProgressView.setColoe("#2b97ec");

    }

    /**
     * Binds every view field. It must run before any other method here, since all of them
     * dereference these fields.
     */
    private void findView() {
        txBack = findViewById(R.id.action_back);
        txsleep_conclusion_left=findViewById(R.id.tx_ssk_record_sleep_conclusion_left);
        txbreath_conclusion_left=findViewById(R.id.tx_ssk_record_breath_conclusion_left);
        txbreath_suggest_left=findViewById(R.id.tx_ssk_record_breath_suggest_left);
        txrate_conclusion_left=findViewById(R.id.tx_ssk_record_rate_conclusion_left);
        txrate_conclusion=findViewById(R.id.tx_ssk_record_rate_conclusion);
        txssleep_suggest_left=findViewById(R.id.tx_ssk_record_sleep_suggest_left);
        txsrate_suggest_left=findViewById(R.id.tx_ssk_record_rate_suggest_left);
        txBreathTitle = findViewById(R.id.tx_ssk_record_breath_titile);
        txMaxheartbeatRate = findViewById(R.id.tx_ssk_record_rate_maxheartbeatRate);
        txHeartbeatRate = findViewById(R.id.tx_ssk_record_rate_heartbeatRate);
        txMinheartbeatRate = findViewById(R.id.tx_ssk_record_rate_minheartbeatRate);
        txHeartHealth=findViewById(R.id.tx_ssk_record_rate_heartHealth);
        txpAF=findViewById(R.id.tx_ssk_record_rate_pAF);
        txArrhythmia=findViewById(R.id.tx_ssk_record_rate_arrhythmia);
        txTitle = findViewById(R.id.tv_title_main);
        txDate = findViewById(R.id.tx_ssk_record_data);
        txRate = findViewById(R.id.tx_ssk_record_rate);
        txSleepConclusion = findViewById(R.id.tx_ssk_record_sleep_conclusion);
        txSleepSuggest = findViewById(R.id.tx_ssk_record_sleep_suggest);
        txSleepGobed = findViewById(R.id.tx_ssk_record_gobed);
        txSleepGosleep = findViewById(R.id.tx_ssk_record_gosleep);
        txSleepGoawaken = findViewById(R.id.tx_ssk_record_goawaken);
        txSleepBedaway = findViewById(R.id.tx_ssk_record_bedaway);
        imgLeft = findViewById(R.id.img_ssk_record_data_left);
        imgRight = findViewById(R.id.img_ssk_record_data_right);
        txTitleSleep = findViewById(R.id.tx_ssk_record_sleep);
        txSleepDeepSleepRate = findViewById(R.id.tx_ssk_record_deepSleepRate);
        txSleepLightSleepRate = findViewById(R.id.tx_ssk_record_lightSleepRate);
        txSleepAwakeningRate = findViewById(R.id.tx_ssk_record_awakeningRate);
        txSleepRemRate = findViewById(R.id.tx_ssk_record_remRate);
        txSbdNumbersPerHour=findViewById(R.id.tx_ssk_record_breath_sbdNumbersPerHour);
        txSdbpercent=findViewById(R.id.tx_ssk_record_breath_sdbpercent);
        txLongestSDBEventTime=findViewById(R.id.tx_ssk_record_breath_longestSDBEventTime);
        txLongestSDBDuration=findViewById(R.id.tx_ssk_record_breath_longestSDBDuration);
        txBreathConclusion=findViewById(R.id.tx_ssk_record_breath_conclusion);
        txBreathSuggest=findViewById(R.id.tx_ssk_record_breath_suggest);
        txrate_suggest=findViewById(R.id.tx_ssk_record_rate_suggest);
        circleProgressView = findViewById(R.id.progress_ssk_record);

        rlChartSleep = findViewById(R.id.form_ssk_record_sleep);
        rlChartRate = findViewById(R.id.form_ssk_record_rate);
        rlChartBreath = findViewById(R.id.form_ssk_record_breath);

        listViewBreath = findViewById(R.id.list_ssk_record);
    }

    /**
     * Initialised at declaration, so it already exists when initListView hands it to the adapter.
     */
    private List<SskRecordBean.OsahsBean.sDBSectionsBean> listBreathBeans=new ArrayList<>();
    /**
     * Renders a loaded record. It expects the sleep, heart-rate and OSAHS parts and their
     * sleep-index and heart-rate strings to be non-null. Each series string is bracket-stripped,
     * split on commas and parsed. Entries get x = list size + 1, so "[0.2,0.5,0.9]" gives (1,0.2),
     * (2,0.5), (3,0.9).
     */
    private void setData(SskRecordBean result) {
        SskRecordBean.MedicineSleepQualityBean mb = result.getMedicineSleepQuality();
        SskRecordBean.HeartRateVariabilityBean hb = result.getHeartRateVariability();
        SskRecordBean.OsahsBean ob = result.getOsahs();
        String statesDatas = mb.getSleepQualityIndex();
        String heartbeatDatas = hb.getHeartbeatRates();
        String breathingDatas = ob.getOsahsIndex();
        listBreathBeans.clear();
        // Refills the adapter's list in place and notifies it; this order keeps the ListView in
        // step with the data.
        listBreathBeans.addAll(ob.getsDBSections());
        sskRecordAdapter.notifyDataSetChanged();

        breathingList.clear();
        heartbeatList.clear();
        statesList.clear();

        String[] states = statesDatas.replace("[", "").replace("]", "").split(",");
        // Fewer than three pieces shows the placeholder point instead. "[]" splits to one empty
        // piece and "[60,62]" to two, so both give (0,-1).
        if (states.length > 2 ) {
            float[] datas = StringToInt(states);
            for (int i = 0; i < datas.length; i++) {
                statesList.add(new Entry(statesList.size() + 1, datas[i]));
            }
        } else {
            statesList.add(new Entry(0, -1));
        }

        String[] heart = heartbeatDatas.replace("[", "").replace("]", "").split(",");
        if (heart.length > 2) {
            float[] datas = StringToInt(heart);
            for (int i = 0; i < datas.length; i++) {
                heartbeatList.add(new Entry(heartbeatList.size() + 1, datas[i]));
            }
        } else {
            heartbeatList.add(new Entry(0, -1));
        }

        // Unlike the two series above, breathing is parsed whenever the string holds anything
        // besides brackets, with no minimum length.
        if (StrUtils.isEmpty(breathingDatas) == false && StrUtils.isEmpty(breathingDatas.replace("[", "").replace("]", "")) == false) {
            String[] breath = breathingDatas.replace("[", "").replace("]", "").split(",");
            float[] datas = StringToInt(breath);
            for (int i = 0; i < datas.length; i++) {
                breathingList.add(new Entry(breathingList.size() + 1, datas[i]));
            }
        } else {
            breathingList.add(new Entry(0, -1));
        }

        // The charts already have data sets from initChart, so these calls only swap in the
        // refilled lists and notify.
        setData(statesList, rlChartSleep,chartSleepData,"睡眠状态");
        setData(heartbeatList, rlChartRate,chartRateData,"心率状态");
        setData(breathingList, rlChartBreath,chartBreathData,"呼吸状态");

        // Forces a redraw, since no animation runs on this path.
        rlChartSleep.invalidate();
        rlChartRate.invalidate();
        rlChartBreath.invalidate();


        // Each time is parsed with PARAMS_FORMAT and reshown as HH:mm, so "… 22:41:07" becomes
        // "上床22:41". One ParseException skips the remaining lines in this block, and those labels
        // keep their previous text.
        try {
            txSleepGobed.setText("上床" + StrUtils.defIfNull(mb.getGoToBedTime() == null ? null : PARAMS_FORMAT1.format(PARAMS_FORMAT.parse(mb.getGoToBedTime())), " --"));
            txSleepGosleep.setText("入睡" + StrUtils.defIfNull(mb.getAsleepTime() == null ? null : PARAMS_FORMAT1.format(PARAMS_FORMAT.parse(mb.getAsleepTime())), " --"));
            txSleepGoawaken.setText("觉醒" + StrUtils.defIfNull(mb.getWakeTime() == null ? null : PARAMS_FORMAT1.format(PARAMS_FORMAT.parse(mb.getWakeTime())), " --"));
            txSleepBedaway.setText("离床" + StrUtils.defIfNull(mb.getLeaveBedTime() == null ? null : PARAMS_FORMAT1.format(PARAMS_FORMAT.parse(mb.getLeaveBedTime())), " --"));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Rounds the grade to a whole number with DecimalFormat's default half-even rounding, for
        // both the hint and the progress value. The band below uses the unrounded grade, so 74.5
        // shows "74" with "一般", while 75.0 shows "75" with "良好".
        DecimalFormat df = new DecimalFormat("0");
        circleProgressView.setmTxtHint(""+df.format(result.getGrade()));
        circleProgressView.setProgress(Integer.parseInt(df.format(result.getGrade())));
        // Grades fall into three bands: below 60, 60 up to but not including 75, and 75 or more.
        if(result.getGrade() < 60){
            circleProgressView.setmTxtHint1("较差");
        }else if(result.getGrade() >= 60 && result.getGrade() < 75){
            circleProgressView.setmTxtHint1("一般");
        }else if(result.getGrade() >= 75){
            circleProgressView.setmTxtHint1("良好");
        }



        txSleepDeepSleepRate.setText(""+ DoubleUtils.douleFormatPercent(mb.getDeepSleepRate()));
        txSleepLightSleepRate.setText(""+DoubleUtils.douleFormatPercent(mb.getLightSleepRate()));
        txSleepAwakeningRate.setText(""+DoubleUtils.douleFormatPercent( mb.getAwakeningRate()));
        txSleepRemRate.setText(""+DoubleUtils.douleFormatPercent(mb.getRemRate()));
        // The leading full-width spaces indent the paragraph text. Null conclusions and proposals
        // fall back to "--".
        txSleepConclusion.setText("　　　"+StrUtils.defIfNull(mb.getConclusion(),"--"));
        txSleepSuggest.setText("　　　"+StrUtils.defIfNull(mb.getProposal(),"--"));

        txHeartHealth.setText(StrUtils.defIfNull(hb.getHeartHealthConclusion(),"--"));
        txpAF.setText(StrUtils.defIfNull(hb.getPAFConclusion(),"--"));
        txArrhythmia.setText(StrUtils.defIfNull(hb.getArrhythmiaConclusion(),"--"));
        txrate_conclusion.setText("　　　"+StrUtils.defIfNull(hb.getConclusion(),"--"));
        txrate_suggest.setText("　　　"+StrUtils.defIfNull(hb.getProposal(),"--"));

        txMaxheartbeatRate.setText(DoubleUtils.douleForTwoPoint(hb.getMaxheartbeatRate()) + "次/分钟");
        txHeartbeatRate.setText(DoubleUtils.douleForTwoPoint(hb.getHeartbeatRate()) + "次/分钟");
        txMinheartbeatRate.setText(DoubleUtils.douleForTwoPoint(hb.getMinheartbeatRate()) + "次/分钟");
        txSbdNumbersPerHour.setText(DoubleUtils.douleForTwoPoint(ob.getSbdNumbersPerHour()) + "次/小时");
        txSdbpercent.setText(""+DoubleUtils.douleFormatPercent(ob.getSdbpercent()));
        // The event time arrives as a string of epoch milliseconds. An empty string blanks the
        // label; otherwise Long.parseLong must succeed or the method throws here.
        if(StrUtils.isEmpty(ob.getLongestSDBEventTime())){
            txLongestSDBEventTime.setText("");
        }else{
            txLongestSDBEventTime.setText(""+PARAMS_FORMAT2.format(new Date(Long.parseLong(ob.getLongestSDBEventTime()))));
        }
        txLongestSDBDuration.setText(DoubleUtils.douleForTwoPoint(ob.getLongestSDBDuration()) + "秒");
        txBreathConclusion.setText("　　　"+StrUtils.defIfNull(ob.getConclusion(),"--"));
        txBreathSuggest.setText("　　　"+StrUtils.defIfNull(ob.getProposal(),"--"));
    }

    /**
     * Shared placeholder list. initChart adds the single (0,-1) point, and the error reset hands
     * this same instance to all three charts.
     */
    private ArrayList<Entry> values = new ArrayList<>();

    /**
     * Resets the screen to placeholders after a failed load. The breathing list view is emptied
     * and the heart-health, pAF and arrhythmia labels show "--".
     */
    private void setData() {
        listBreathBeans.clear();
        sskRecordAdapter.notifyDataSetChanged();
        txHeartHealth.setText("--");
        txpAF.setText("--");
        txArrhythmia.setText("--");
        txSleepGobed.setText("上床 --");
        txSleepGosleep.setText("入睡 --");
        txSleepGoawaken.setText("觉醒 --");
        txSleepBedaway.setText("离床 --");
        txSleepDeepSleepRate.setText("-- %");
        txSleepLightSleepRate.setText("-- %");
        txSleepAwakeningRate.setText("-- %");
        txSleepRemRate.setText("-- %");
        txMaxheartbeatRate.setText("-- 次/分钟");
        txHeartbeatRate.setText("-- 次/分钟");
        txMinheartbeatRate.setText("-- 次/分钟");
        txSbdNumbersPerHour.setText("-- 次/小时");
        txSdbpercent.setText("-- %");
        txLongestSDBEventTime.setText("--");
        txLongestSDBDuration.setText("-- 秒");
        circleProgressView.setmTxtHint("0");
        circleProgressView.setmTxtHint1("暂无");
        circleProgressView.setProgress(0);
        txBreathConclusion.setText("　　　--");
        txBreathSuggest.setText("　　　--");
        txSleepConclusion.setText("　　　--");
        txSleepSuggest.setText("　　　--");
        txrate_conclusion.setText("　　　--");
        txrate_suggest.setText("　　　--");

        // The charts already own data sets, so each now takes the shared placeholder list as its
        // values; the animation then replays the sweep.
        setData(values,rlChartSleep,chartSleepData,"睡眠状态");
        setData(values,rlChartRate,chartRateData,"心率状态");
        setData(values,rlChartBreath,chartBreathData,"呼吸状态");

        rlChartSleep.animateX(3000);
        rlChartRate.animateX(3000);
        rlChartBreath.animateX(3000);

    }

    /**
     * Bolds by setting a flag on the view's paint, so the typeface itself is unchanged.
     */
    private void setBold(TextView t) {
        TextPaint tp = t.getPaint();
        tp.setFakeBoldText(true);
    }

    /**
     * Requests the record for the "user" intent extra and cal's date. The extra must be present,
     * since its id is read without a check. A null success result leaves the screen unchanged; an
     * error shows a toast and resets to placeholders. Caching is off, so every date change hits
     * the server.
     */
    private void loadRecord() {
        if (infoLoader == null) {
            infoLoader = new Loader<SskRecordBean>(this) {
                @Override
                public void onSuccess(SskRecordBean result) {
                    super.onSuccess(result);
                    if (result != null) {
                        SskRecordActivity.this.setData(result);
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    SskRecordActivity.this.showToast(error);
                    SskRecordActivity.this.setData();
                }
            };
        }
        UserCache user = getIntent().getParcelableExtra("user");
        StringBuffer sBuffer = new StringBuffer();

        sBuffer.append("?uid=");
        sBuffer.append(user.getId());
        sBuffer.append(getParams_2());

        // The final URL is this base plus getParams_2, e.g.
        // …/getsleepfileByDate?uid=42&queryDate=yyyy-MM-dd%20HH:mm:ss.
        String url = HttpOperation.BASE_URL + "/sskappdata/getsleepfileByDate?uid=" + user.getId();

        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true).setShowLog(true);
        infoLoader.loadAssessByAsync(url + getParams_2(), mContext, config);
    }

    /**
     * Compares calendar fields only, so any two times on the same date match regardless of hour.
     */
    private boolean isSameDay(Calendar c1, Calendar c2) {
        return ((c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) &&
                (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) &&
                (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Despite its name, returns floats. The array keeps the input's order and length, and any
     * piece that is not a number makes Float.parseFloat throw NumberFormatException.
     */
    public float[] StringToInt(String[] s){
        float[] list = new float[s.length];
        for(int i=0;i<s.length;i++){
            list[i] = Float.parseFloat(s[i]);
        }
        return list;
    }
}
