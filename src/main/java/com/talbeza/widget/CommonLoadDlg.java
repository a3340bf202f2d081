/*
 * A loading dialog wrapping a LoadingLayout; callers toggle its visibility and set its text.
 */
package com.talbeza.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talbeza.doctor.R;

/**
 * 公共加载对话框:旋转的加载图片和一行提示文字
 */
public class CommonLoadDlg extends Dialog {
    private LoadingLayout loadingLayout;

    public CommonLoadDlg(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dlg_common_load);
        // A touch outside does not close it, but the back key still cancels it because
        // setCancelable keeps its default.
        setCanceledOnTouchOutside(false);
        loadingLayout = (LoadingLayout) findViewById(R.id.ll_common_load);
    }

    /**
     * 显示或隐藏加载动画(隐藏时停止旋转)
     */
    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE also drops the layout from measurement.
        loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        loadingLayout.setLoadingText(title);
    }
}
