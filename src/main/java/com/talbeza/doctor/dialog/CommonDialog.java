/*
 * Two-button confirm dialog whose texts and handlers are stored in fields by the setters and
 * copied onto the views only when onCreate runs. onCreate inflates the layout, looks up the views,
 * applies any non-null stored strings over the layout's own text, and wires the buttons to the
 * stored listener interfaces. Settings made after the first onCreate therefore do not reach the
 * views.
 */
package com.talbeza.doctor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbeza.doctor.R;

public class CommonDialog extends Dialog {


    private String titleStr;
    private String messageStr;
    private String confirmStr;
    private String cancelStr;

    private onCancelOnclickListener cancelOnclickListener;
    private onConfirmOnclickListener confirmOnclickListener;

    private TextView titleTV;
    private TextView messageTV;

    private Button confirmBtn;
    private Button cancelBtn;

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    /**
     * A null label keeps any earlier label, or else the layout's default text. The listener is
     * replaced even when it is null, which turns the button into a no-op.
     */
    public void setCancelOnclickListener(String str, onCancelOnclickListener onCancelClickListener) {
        if (str != null) {
            this.cancelStr = str;
        }
        this.cancelOnclickListener = onCancelClickListener;
    }

    public void setConfirmOnclickListener(String str, onConfirmOnclickListener onConfirmOnclickListener) {
        if (str != null) {
            this.confirmStr = str;
        }
        this.confirmOnclickListener = onConfirmOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // An outside tap cancels the dialog without calling either listener.
        setCanceledOnTouchOutside(true);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        confirmBtn = findViewById(R.id.dialog_btn_confirm);
        cancelBtn = findViewById(R.id.dialog_btn_cancel);
        titleTV = findViewById(R.id.dialog_tv_title);
        messageTV = findViewById(R.id.dialog_tv_message);
    }

    private void initData() {
        if (titleStr != null) {
            titleTV.setText(titleStr);
        }
        if (messageStr != null) {
            messageTV.setText(messageStr);
        }
        if (confirmStr != null) {
            confirmBtn.setText(confirmStr);
        }
        if (cancelStr != null) {
            cancelBtn.setText(cancelStr);
        }
    }

    private void initEvent() {
        // Each listener field is read at click time, so a later setter call takes effect. Neither
        // button closes the dialog by itself; the callbacks must dismiss it.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmOnclickListener != null) {
                    confirmOnclickListener.onConfirmOnclick();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnclickListener != null) {
                    cancelOnclickListener.onCancelClick();
                }
            }
        });

    }


    /**
     * This overload taking a String only stores the title; Dialog's own setTitle(CharSequence) is
     * not called, and the text shows only if it is set before onCreate.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }


    public void setMessage(String message) {
        this.messageStr = message;
    }

    public interface onConfirmOnclickListener {
        void onConfirmOnclick();
    }

    public interface onCancelOnclickListener {
        void onCancelClick();
    }


}
