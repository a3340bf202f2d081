/*
 * Shows one report passed in through the constructor. The header shows patient, doctor,
 * organisation, device and time, and a list shows the detected items. initView binds the views,
 * and fillData fills them from the report, so fillData depends on initView having run first.
 */
package com.talbeza.doctor.archive.aio;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.UserUtils;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.utils.CalendarUtils;

import java.util.Date;

public class AioDetailFrg extends BaseFrg {
    private ImageView headImg;
    private TextView userNameText;
    private TextView docNameText;
    private TextView userSexText;
    private TextView userAgeText;
    private TextView orgNameText;
    private TextView deviceIdText;
    private TextView bioInfluText;
    private TextView reportTimeText;
    private ListView listView;
    private Aio aio;

    public AioDetailFrg() {
    }

    /**
     * Keeps the report so that fillData can read it later.
     */
    public AioDetailFrg(Aio aio) {
        this.aio = aio;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) aio = new Gson().fromJson(savedInstanceState.getString("aio"), Aio.class);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("aio", new Gson().toJson(aio));
    }

    @Override
    public void initView(View view) {
        headImg = (ImageView) view.findViewById(R.id.iv_user_head);
        userNameText = (TextView) view.findViewById(R.id.tv_user_name);
        docNameText = (TextView) view.findViewById(R.id.tv_doc_name);
        userSexText = (TextView) view.findViewById(R.id.tv_user_sex);
        userAgeText = (TextView) view.findViewById(R.id.tv_user_age);
        orgNameText = (TextView) view.findViewById(R.id.tv_org_name);
        deviceIdText = (TextView) view.findViewById(R.id.tv_dev_id);
        bioInfluText = (TextView) view.findViewById(R.id.tv_bio_influ);
        reportTimeText = (TextView) view.findViewById(R.id.tv_report_time);
        listView = (ListView) view.findViewById(R.id.lv);
    }

    @Override
    public void fillData() {
        UserCache bean = aio.getPatientUser();
        // Picks the head image from the patient's sex (as text) and birthday, with the drawable
        // resource as the fallback.
        headImg.setImageResource(UserUtils.getUserHeadPic(bean.getSex() + "", bean.getBrithday(), R.drawable.archive_head_list_icon));
        userNameText.setText(aio.getPatientUser().getShowName());
        docNameText.setText(aio.getDoctorName());
        // A sex value of 0 shows "男"; any other value shows "女".
        userSexText.setText(aio.getPatientUser().getSex() == 0 ? "男" : "女");
        // The formatted report time is both displayed and used to work out the age.
        String reTime = CalendarUtils.getFormatTime(new Date(aio.getReportTime()));
        // The age is worked out at the report time, not at today's date.
        int age = CalendarUtils.countAge(aio.getPatientUser().getBrithday(), reTime);
        userAgeText.setText(age + "");
        orgNameText.setText(aio.getOrganizationName());
        deviceIdText.setText(aio.getDeviceId());
        bioInfluText.setText(aio.getInfluenceName());
        reportTimeText.setText(reTime);
        // A new AioItemAdapter is built for the report's detected items each time fillData runs.
        AioItemAdapter aioItemAdapter = new AioItemAdapter(aio.getDetectReportDetails());
        listView.setAdapter(aioItemAdapter);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_archive_aio_detail;
    }
}
