/*
 * Base fragment that provides toasts and one reusable loading dialog tied to the host activity,
 * and logs each resume through Timber.
 */
package com.talbeza.doctor.base;

import androidx.fragment.app.Fragment;

import com.talbeza.widget.CommonLoadDlg;
import com.lanlavio.helper.util.UtilToast;

import timber.log.Timber;

/**
 * 父类
 *
 */
public class BaseFragment extends Fragment {

    protected CommonLoadDlg dialog;

    protected void showToast(String msg) {
        UtilToast.show(msg);
    }

    public void showLoading(String msg) {
        // Nothing is shown while detached, because the dialog needs the activity as its context.
        if (this.getActivity() == null)
            return;
        // The title is set only when the dialog is first created; later calls with another message
        // keep the old title.
        if (dialog == null) {
            dialog = new CommonLoadDlg(this.getActivity());
            dialog.setTitle(msg);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    public void showLoading() {
        showLoading("正在加载");
    }

    public void dismissLoading() {
        // Clearing the field lets the next showLoading build a new dialog with its own title.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.e(this.getClass().toString() + "->show: %s", "(" + this.getClass() + ".java:0)");
    }
}
