/*
 * A loading indicator layout that treats its first child as a spinner image and its second as a
 * caption. After inflation it stores both children and starts a linear rotation loaded from an
 * animation resource. Showing the view restarts the rotation, and hiding it or making it gone
 * clears the rotation. Until inflation sets the child fields, every helper does nothing, so a
 * layout built only through its constructors never animates.
 */
package com.talbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.doctor.R;

/**
 *  公共加载动画布局
 */
public class LoadingLayout extends LinearLayout {
    private ImageView mLoadingView;
    private TextView mLoadingText;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
        loadAnimation();
    }
    private void init(){
        // This depends on child order in the layout XML. A non-ImageView at index 0 or a
        // non-TextView at index 1 throws ClassCastException, and a missing child leaves its field
        // null.
        mLoadingView = (ImageView) getChildAt(0);
        mLoadingText = (TextView) getChildAt(1);
    }

    @Override
    public void setVisibility(int visibility) {
        // The animation is adjusted before super.setVisibility, and this happens even when the
        // visibility does not change. Any other value is passed through without touching the
        // animation.
        switch (visibility) {
            case GONE:
            case INVISIBLE:
                cancelLoading();
                break;
            case VISIBLE:
                loadAnimation();
                break;
        }
        super.setVisibility(visibility);
    }
    public void setLoadingText(String loadingText){
        if(mLoadingText!=null){
            mLoadingText.setText(loadingText);
        }
    }
    public void setLoadingTextColor(int color){
        if(mLoadingText!=null){
            mLoadingText.setTextColor(color);
        }
    }
    public void stopLoading(){
        cancelLoading();
    }
    private void loadAnimation(){
        if(mLoadingView!=null){
            // Clearing first means that repeated VISIBLE calls restart the rotation from the
            // start.
            mLoadingView.clearAnimation();
            Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.comon_loading);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            mLoadingView.startAnimation(rotateAnimation);
        }
    }
    private void cancelLoading(){
        if(mLoadingView!=null){
            mLoadingView.clearAnimation();
        }
    }
}
