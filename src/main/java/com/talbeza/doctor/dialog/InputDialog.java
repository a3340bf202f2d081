/*
 * Builds an AlertDialog with one text field per entry of the hints array and hands the trimmed
 * field texts to a listener when the positive button is pressed. Everything is built in the
 * constructor: the field array is sized from hints, each field comes from its own inflated row
 * added to the content layout, and the dialog is created but not shown until showDialog. The
 * listener can be attached any time before a button tap, because the button handlers read it when
 * clicked.
 */
package com.talbeza.doctor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.utils.CtxUtils;

public class InputDialog {

    private Context context;
    private String title;
    private String[] hints;
    private EditText[] editTexts;
    private LinearLayout contentLayout;
    private Button okBtn, cancelBtn;
    private TextView titleText;

    private OnInputDialogListener onInputDialogListener;

    private AlertDialog dialog;
    /**
     * When true, the hint strings become the fields' starting text instead of grey hints, for
     * editing existing values; the shorter constructor leaves it false.
     */
    private boolean isFill = false;

    public interface OnInputDialogListener {
        void onCancel(DialogInterface dialog);

        void onComfirm(DialogInterface dialog, String[] values);
    }

    public InputDialog(Context context, String title, String[] hints, boolean isFill) {
        this.context = context;
        this.title = title;
        this.hints = hints;
        this.editTexts = new EditText[hints.length];
        this.isFill = isFill;
        initDialog();
    }

    public InputDialog(Context context, String title, String[] hints) {
        this.context = context;
        this.title = title;
        this.hints = hints;
        this.editTexts = new EditText[hints.length];
        initDialog();
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        View child = CtxUtils.inflate(R.layout.dialog_new_group);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (onInputDialogListener != null) {
                    onInputDialogListener.onCancel(dialog);
                }
            }
        });

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Values keep the order of the hints. With hints {"Name", "Phone"} and input " Ann
                // " and "123", the listener gets {"Ann", "123"}; an empty hints array yields an
                // empty array.
                int num = hints.length;

                String[] values = new String[num];

                for (int i = 0; i < num; i++) {
                    values[i] = editTexts[i].getText().toString().trim();
                }
                if (onInputDialogListener != null) {
                    onInputDialogListener.onComfirm(dialog, values);
                }
            }
        });

        contentLayout = child.findViewById(R.id.ll_content_et);

        for (int i = 0; i < hints.length; i++) {
            View edittextView = CtxUtils.inflate(R.layout.dialog_input_single);
            editTexts[i] = edittextView.findViewById(R.id.et_name);
            if (isFill) {
                editTexts[i].setText(hints[i]);
                editTexts[i].setHint("");
            } else {
                editTexts[i].setHint(hints[i]);
            }
            contentLayout.addView(edittextView);
        }

        builder.setView(child);
        // The back key and outside taps do not close the dialog, so only the two buttons end it;
        // AlertDialog dismisses itself after either button handler runs.
        builder.setCancelable(false);
        dialog = builder.create();
    }


    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setOnInputDialog(OnInputDialogListener onInputDialogListener) {
        this.onInputDialogListener = onInputDialogListener;
    }
}
