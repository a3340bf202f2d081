/*
 * Base dialog for the agreement dialogs. The one-argument constructor applies the shared dialog
 * style and bottom animation, setContentView passes the window's decor view to the screen-scale
 * helper right after each layout is set, and onCreate stretches the window to the display width
 * and binds ButterKnife.
 */
package com.talbeza.doctor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.talbeza.doctor.R;
import com.lanlavio.helper.scale.ScaleScreenHelperFactory;

public class NewBaseDialog extends Dialog {

    public NewBaseDialog(Context context) {
        super(context, R.style.Dialog);
        this.getWindow().setWindowAnimations(R.style.AnimBottom);
        this.setCanceledOnTouchOutside(true);
    }

    public NewBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super.setContentView, so the layout's views are already under the decor view.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) this.getWindow().getDecorView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The final width is the display width in pixels, while the height wraps the content.
        lp.width = win.getWindowManager().getDefaultDisplay().getWidth();
        win.setAttributes(lp);
        ButterKnife.bind(win,this);
    }
}
