/*
 * A RecyclerView whose stopScroll swallows any NullPointerException thrown by the base
 * implementation; the three constructors only forward to RecyclerView.
 */
package com.talbeza.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView，忽略stopScroll中抛出的NullPointerException
 */
public class HotFixRecyclerView extends RecyclerView {
    public HotFixRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HotFixRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HotFixRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void stopScroll() {
        // Only NullPointerException is caught; any other exception from the base stopScroll still
        // reaches the caller, and a caught one is dropped without logging.
        try {
            super.stopScroll();
        } catch (NullPointerException e) {
            // 忽略
        }
    }
}
