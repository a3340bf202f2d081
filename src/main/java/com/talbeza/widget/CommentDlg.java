/*
 * A dialog with a comment box and two buttons whose labels and click listeners the caller sets.
 * Listeners get the dialog, read the text through getMessage and decide whether to dismiss it.
 * Neither button dismisses the dialog on its own.
 */
package com.talbeza.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talbeza.doctor.R;

/**
 * 输入评论的对话框
 */
public class CommentDlg extends Dialog {

	public interface OnCommBtnClickListener {
		void onClick(CommentDlg dlg);
	}

	private EditText messageEdit;
	private Button okButton;
	private Button cancelButton;

	public CommentDlg(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dlg_comment);
		messageEdit = (EditText) findViewById(R.id.et_comment);
		okButton = (Button) findViewById(R.id.btn_comment_ok);
		cancelButton = (Button) findViewById(R.id.btn_comment_cancel);
	}

	public void setOkButton(int textId, OnCommBtnClickListener listener) {
		setButton(okButton, textId, listener);
	}

	public void setCancelButton(int textId, OnCommBtnClickListener listener) {
		setButton(cancelButton, textId, listener);
	}

	private void setButton(Button button, int textId, final OnCommBtnClickListener listener) {
		// textId must be a string resource ID, and setText throws Resources.NotFoundException for
		// an unknown one.
		button.setText(textId);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(CommentDlg.this);
				}
			}
		});
	}

	/**
	 * @return 输入的评论(去掉首尾空白)
	 */
	public String getMessage() {
		// Because of the trim, whitespace-only input comes back as an empty string.
		return messageEdit.getText().toString().trim();
	}
}
