/*
 * Hosts the sleep archive screen. It reads the user from the launching intent and builds three tab
 * fragments that each receive that user's id as "uid", then switches between them when a tab is
 * checked. Fragments are added to the content frame once and then only hidden or shown, so each
 * keeps its loaded data while another tab is in front. onCreate must call initViews, initData and
 * initListeners in that order. Checking the first tab in initListeners calls switchContent at
 * once, and that needs the views, fragments and fragment manager.
 */
package com.talbeza.doctor.archive.smws;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.smws.bean.SmwsAllInfo;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.net.Loader;

public class SmwsArchiveActivity extends BaseActivity {


    private FragmentManager frgManager;
    private RadioButton dataRadio;
    private RadioButton trendRadio;
    private RadioButton detailRadio;
    private RadioGroup tabGroup;
    private FrameLayout contentLayout;

    private SmwsArchiveStatusFrg statusFrg; //睡眠状态
    private SmwsArchiveBodyStatusFrg bodyStatusFrg;// 身体状态
    private SmwsArchiveSleepQualityFrg sleepQualityFrg;// 睡眠质量
    private UserCache userBean;
    private Loader<SmwsAllInfo> infoLoader;
    private Fragment nowFrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_smws);
        setActivityTitle("睡眠档案");
        registerBackBtn();
        // The launching intent must carry a UserCache under "user"; createUidBundle reads its id
        // and throws a NullPointerException if it is absent.
        userBean = getIntent().getParcelableExtra("user");
        initViews();
        initData();
        initListeners();
    }

    private void initData() {
        statusFrg = new SmwsArchiveStatusFrg();
        statusFrg.setArguments(createUidBundle());
        bodyStatusFrg = new SmwsArchiveBodyStatusFrg();
        bodyStatusFrg.setArguments(createUidBundle());
        sleepQualityFrg=new SmwsArchiveSleepQualityFrg();
        sleepQualityFrg.setArguments(createUidBundle());

        frgManager = getSupportFragmentManager();
    }

    /**
     * Each fragment gets its own Bundle holding only the user id under "uid", which the fragments
     * read in fillData.
     */
    private Bundle createUidBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("uid", userBean.getId());
        return bundle;
    }

    private void initViews() {
        dataRadio = (RadioButton) findViewById(R.id.rb_data);
        trendRadio = (RadioButton) findViewById(R.id.rb_trend);
        detailRadio = (RadioButton) findViewById(R.id.rb_detail);
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
    }

    private void initListeners() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_data) {
                    switchContent(nowFrg, statusFrg);
                } else if (checkedId == R.id.rb_trend) {
                    switchContent(nowFrg, bodyStatusFrg);
                } else if (checkedId == R.id.rb_detail) {
                    switchContent(nowFrg, sleepQualityFrg);
                }
            }
        });

        // This is checked after the listener is set, so the change fires onCheckedChanged and
        // shows the status fragment as the first content; nowFrg is still null then, so nothing is
        // hidden.
        dataRadio.setChecked(true);
    }

    private void replaceFrg(Fragment fragment) {
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = frgManager.beginTransaction();
            transaction.add(fragment, "TAG");
            transaction.commit();
        }

    }

    /**
     * This does nothing when to is already current, so re-selecting a tab never re-adds a
     * fragment. Otherwise, in one faded transaction, it hides from and either adds to into
     * fl_content on first use or shows it again.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (nowFrg != to) {
            nowFrg = to;
            FragmentTransaction transaction = frgManager.beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if (from != null) {
                transaction.hide(from);
            }
            if (!to.isAdded()) {
                transaction.add(R.id.fl_content, to).commit();
            } else {
                transaction.show(to).commit();
            }
        }
    }
}
