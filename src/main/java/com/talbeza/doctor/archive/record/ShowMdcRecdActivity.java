/*
 * Shows one medical record's attachments in three PhotoCheckFrg panes, for the case record, the
 * check results and the lab results. Each pane is fed from the extra that
 * MdcRecdArchiveActivity.itemClick sets for that check type. All three fragments are placed in a
 * single transaction.
 */
package com.talbeza.doctor.archive.record;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.photo.PhotoCheckFrg;

public class ShowMdcRecdActivity extends BaseActivity {

    private FragmentManager fm ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_record_create);
        registerBackBtn();
        setActivityTitle("病历查看");
        PhotoCheckFrg caseFrg = new PhotoCheckFrg("病历记录",1,true);
        PhotoCheckFrg inspectFrg = new PhotoCheckFrg("检测结果",2,true);
        PhotoCheckFrg assayFrg = new PhotoCheckFrg("化验结果",3,true);
        // getParcelableArrayListExtra returns null for a type the record had no entry for, and
        // that null is passed on to addPaths.
        caseFrg.addPaths(getIntent().getParcelableArrayListExtra("case_attachs"));
        inspectFrg.addPaths(getIntent().getParcelableArrayListExtra("inspect_attachs"));
        assayFrg.addPaths(getIntent().getParcelableArrayListExtra("assay_attachs"));

        fm = getSupportFragmentManager();
        // The three replace calls share one commit, so the panes appear together.
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_case_recd,caseFrg);
        ft.replace(R.id.fl_inspect_recd,inspectFrg);
        ft.replace(R.id.fl_assay_recd,assayFrg);
        ft.commit();
    }
}
