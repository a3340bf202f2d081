/*
 * Wraps an AlertDialog that shows a fixed title and message with a negative and a positive button,
 * each reporting to an optional listener. The dialog is created in the constructor, so show and
 * dismiss only act on that prebuilt instance. The listener may be set before or after show,
 * because it is read when a button is tapped.
 */
package com.talbeza.doctor.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog {

    private Context context;

    private String title;

    private String msg;

    private OnMsgDialogListener onMsgDialogListener;

    private AlertDialog dialog;

    public interface OnMsgDialogListener {

        void onCancel(Dialog dialog);

        void onComfirm(Dialog dialog);
    }

    public MessageDialog(Context context, String title, String msg) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        initDialog();
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (onMsgDialogListener != null) {
                    // Passes the wrapper's AlertDialog rather than the DialogInterface argument,
                    // because the listener interface takes a Dialog; AlertDialog dismisses the
                    // dialog after this returns.
                    onMsgDialogListener.onCancel(MessageDialog.this.dialog);
                }
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onMsgDialogListener != null) {
                    onMsgDialogListener.onComfirm(MessageDialog.this.dialog);
                }
            }
        });
        dialog = builder.create();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setOnMsgDialogListener(OnMsgDialogListener onMsgDialogListener) {
        this.onMsgDialogListener = onMsgDialogListener;
    }
}
