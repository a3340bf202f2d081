/*
 * Bottom-animated dialog that shows the agreement layout and forwards taps on its four views to
 * abstract callbacks that a subclass supplies. The constructor inflates the layout through the
 * base class's setContentView, so the views exist before onCreate runs, and it registers this
 * object as their one click listener. onClick then maps the clicked view id to one callback.
 */
package com.talbeza.doctor.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talbeza.doctor.R;

public abstract class AgreementDialog extends NewBaseDialog implements View.OnClickListener {

    private TextView ageenmentTv1, ageenmentTv2;
    private TextView cancleTv, affirmTv;

    public AgreementDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_agreement_layout);

        ageenmentTv1 = findViewById(R.id.agreement_tv1);
        ageenmentTv2 = findViewById(R.id.agreement_tv2);
        cancleTv = findViewById(R.id.agreement_cancel);
        affirmTv = findViewById(R.id.agreement_agreement);

        affirmTv.setOnClickListener(this);
        cancleTv.setOnClickListener(this);
        ageenmentTv1.setOnClickListener(this);
        ageenmentTv2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing here dismisses the dialog, so closing it is left to the callbacks; an unmatched
        // id is ignored.
        switch (v.getId()) {
            case R.id.agreement_tv1:
                onUserAgreement();
                break;
            case R.id.agreement_tv2:
                onPrivacy();
                break;
            case R.id.agreement_cancel:
                onCancle();
                break;
            case R.id.agreement_agreement:
                onAffirm();
                break;
            default:
                break;
        }
    }

    public abstract void onUserAgreement();

    public abstract void onPrivacy();

    public abstract void onCancle();

    public abstract void onAffirm();
}
