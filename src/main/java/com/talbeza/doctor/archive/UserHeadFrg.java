/*
 * Fills a patient header with name, age, sex, an avatar chosen by age and sex, and days since the
 * record's creation date, all from a Dpr. The Dpr comes through the constructor and is carried
 * across recreation as a JSON string in the saved state, since the no-argument constructor leaves
 * it null. onViewCreated binds the views and then fills them, so dpr must be set by then.
 */
package com.talbeza.doctor.archive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseFragment;
import com.talbeza.doctor.db.dpr.Dpr;
import com.talbeza.utils.CalendarUtils;

public class UserHeadFrg extends BaseFragment {

    private Dpr dpr;

    private TextView nameText;
    private TextView ageText;
    private TextView dayText;
    private TextView sexText;
    private ImageView iconImage;

    private int[] resMaleIds = {
            R.drawable.male_10,
            R.drawable.male_20,
            R.drawable.male_35,
            R.drawable.male_50};
    private int[] resFemaleIds = {
            R.drawable.female_10,
            R.drawable.female_20,
            R.drawable.female_35,
            R.drawable.female_50};

    public UserHeadFrg() {
    }

    public UserHeadFrg(Dpr dpr) {
        this.dpr = dpr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the Dpr written by onSaveInstanceState under the same key.
        if (savedInstanceState != null) dpr = new Gson().fromJson(savedInstanceState.getString("dpr"), Dpr.class);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dpr", new Gson().toJson(dpr));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.holder_user_head, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameText = view.findViewById(R.id.tv_name);
        ageText = view.findViewById(R.id.tv_age);
        iconImage = view.findViewById(R.id.iv_icon);
        dayText = view.findViewById(R.id.tv_day);
        sexText = view.findViewById(R.id.tv_sex);
        initData();
    }

    private void initData() {
        nameText.setText(dpr.getPatient().getShowName());
        int age = CalendarUtils.countAge(dpr.getPatient().getBrithday());
        ageText.setText(age + "岁");
        // Age bands: under 18 gives 0, 18 to 40 gives 1, 41 to 65 gives 2, 66 and up gives 3; age
        // 41 picks the third avatar.
        int index = 0;
        if (age < 18) {
            index = 0;
        } else if (age < 41) {
            index = 1;
        } else if (age < 66) {
            index = 2;
        } else {
            index = 3;
        }
        // The sex value is turned into a string before comparing, so only a value printing as "1"
        // picks the female branch; anything else, null included, falls to the male one.
        if ("1".equals("" + dpr.getPatient().getSex())) {
            iconImage.setImageResource(resFemaleIds[index]);
            sexText.setText("女");
        } else {
            iconImage.setImageResource(resMaleIds[index]);
            sexText.setText("男");
        }
        dayText.setText("已检测:" + CalendarUtils.getDiffDay(dpr.getPatient().getCreateDate()) + "天");
    }

}
