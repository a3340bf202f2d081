/*
 * A dialog with camera, gallery and cancel buttons. Callers attach a listener to each of the two
 * choices, and cancel just dismisses. Listeners receive the dialog itself and decide whether to
 * close it.
 */
package com.talbeza.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.talbeza.doctor.R;

/**
 * 选择图片来源(拍照/相册)的对话框
 */
public class ChoosePicDlg extends Dialog {

	public interface OnChooseBtnClickListener {
		void onClick(ChoosePicDlg dlg);
	}

	private Button cameraButton;
	private Button fileButton;

	public ChoosePicDlg(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dlg_choose_pic);
		cameraButton = (Button) findViewById(R.id.btn_choose_camera);
		fileButton = (Button) findViewById(R.id.btn_choose_file);
		findViewById(R.id.btn_choose_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setCameraButton(OnChooseBtnClickListener listener) {
		setButton(cameraButton, listener);
	}

	public void setFileButton(OnChooseBtnClickListener listener) {
		setButton(fileButton, listener);
	}

	/**
	 * Each call replaces the button's previous click listener. With a null listener the button
	 * still takes clicks but does nothing, and the dialog stays open.
	 */
	private void setButton(Button button, final OnChooseBtnClickListener listener) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(ChoosePicDlg.this);
				}
			}
		});
	}
}
