/*
 * A ListView with a tappable refresh header and a load-more footer, both added as non-selectable
 * extra views. Tapping the header starts a refresh. Tapping the footer, or letting a scroll settle
 * at the end, starts a load. Each start sets a busy flag, updates its label and calls
 * IXListViewListener, and the flag blocks repeats until stopRefresh, stopLoadMore or hasNoMore is
 * called. The view is its own scroll listener and forwards events to any listener set through
 * setOnScrollListener.
 */
package com.talbeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带刷新头和加载更多脚的ListView(XListView用法):
 * 点击头部刷新;点击脚部或滑动到底部加载更多。
 * 头部和脚部作为header/footer view加入,getHeaderViewsCount()包含刷新头。
 */
public class MListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final String TEXT_REFRESH = "点击刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_LOAD_MORE = "查看更多";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_NO_MORE = "没有更多了";

    /**
     * May be null; the busy flags and labels still change, but nothing is loaded.
     */
    private IXListViewListener listener;
    /**
     * Kept apart because setOnScrollListener is overridden to store it here.
     */
    private OnScrollListener scrollListener;

    private TextView headerText;
    private TextView footerText;
    private String refreshTime;

    private boolean enablePullRefresh = true;
    private boolean enablePullLoad = true;
    private boolean refreshing = false;
    private boolean loading = false;
    private boolean noMore = false;

    public MListView(Context context) {
        super(context);
        init(context);
    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 12 dp converted to pixels.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(pad, pad, pad, pad);
        headerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // With isSelectable false, the header does not fire list item clicks.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(pad, pad, pad, pad);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        // Calls the super setter directly, because this class's own override only stores an
        // outside listener.
        super.setOnScrollListener(this);
        updateHeader();
        updateFooter();
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * 是否可以刷新(不可以时隐藏刷新头)
     */
    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        updateHeader();
    }

    /**
     * 是否可以加载更多(不可以时隐藏脚部)
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        // Re-enabling clears noMore so a new data set can load; the loading flag is dropped either
        // way.
        if (enable) {
            noMore = false;
        }
        loading = false;
        updateFooter();
    }

    public void stopRefresh() {
        refreshing = false;
        updateHeader();
    }

    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    /**
     * 设置最后刷新时间
     */
    public void setRefreshTime(String time) {
        refreshTime = time;
        updateHeader();
    }

    /**
     * 没有更多数据了:脚部显示提示,不再加载
     */
    public void hasNoMore() {
        noMore = true;
        loading = false;
        updateFooter();
    }

    private void startRefresh() {
        // Taps are ignored while disabled or while a refresh is already running.
        if (!enablePullRefresh || refreshing) {
            return;
        }
        // The flag and label change before the listener runs, so a listener that calls stopRefresh
        // at once leaves the view consistent.
        refreshing = true;
        updateHeader();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Once hasNoMore has run, loading stays blocked until setPullLoadEnable(true) clears
        // noMore.
        if (!enablePullLoad || loading || noMore) {
            return;
        }
        loading = true;
        updateFooter();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void updateHeader() {
        // Only the text view is hidden, and its container stays in the list as the header.
        headerText.setVisibility(enablePullRefresh ? VISIBLE : GONE);
        String text = refreshing ? TEXT_REFRESHING : TEXT_REFRESH;
        if (refreshTime != null) {
            // The last refresh time goes on a second line once it has been set.
            text += "\n最后更新: " + refreshTime;
        }
        headerText.setText(text);
    }

    private void updateFooter() {
        footerText.setVisibility(enablePullLoad ? VISIBLE : GONE);
        // noMore takes priority over loading.
        footerText.setText(noMore ? TEXT_NO_MORE : (loading ? TEXT_LOADING : TEXT_LOAD_MORE));
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 用户滑动停止时,如果最后一项(脚部)已经露出,加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            // The last position is the footer, so this runs when a settled scroll shows it; the
            // count check needs at least one data row.
            startLoadMore();
        }
        if (scrollListener != null) {
            // Forwarded after internal handling, so outside listeners still see every state
            // change.
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
