/*
 * Shows one user's all-in-one machine reports as swipeable pages, fetching them in pages of five.
 * onCreate reads the user from the intent and starts the first load. The first successful response
 * builds the ViewPager and its adapter. After that, reaching the last pager page either asks for
 * the next block through the same loader or, once a short block has arrived, only shows a toast.
 * The shared state is the report list, the page counter and the isFirst and isLast flags, which
 * all the loader callbacks update.
 */
package com.talbeza.doctor.archive.aio;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;

import java.util.ArrayList;
import java.util.List;

public class AioActivity extends BaseActivity {
    private UserCache userBean;
    private ViewPager pager;
    private List<Aio> aios;
    private ItemAadpter adapter;
    private Loader<AioPage> aioPageLoader;
    private RelativeLayout emptyLayout;
    /**
     * The request offset is page * pageSize; after two successful loads the next request starts at
     * offset 10.
     */
    private int pageSize = 5;
    private int page = 0;
    /**
     * Set to true in onCreate so that only the first response builds the pager.
     */
    private volatile boolean isFirst;
    /**
     * Becomes true once a response holds fewer than pageSize reports, for example 3 of 5.
     */
    private volatile boolean isLast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_aio);
        setActivityTitle("一体机报告");
        registerBackBtn();
        emptyLayout = (RelativeLayout) findViewById(R.id.fl_empty);
        isFirst = true;
        // Requires a "user" extra; its id goes into every request URL.
        userBean = getIntent().getParcelableExtra("user");
        aios = new ArrayList<>();
        loadAioReport();
    }

    /**
     * Creates the single loader whose callbacks handle both the first load and every loadMore, so
     * loadMore depends on this having run.
     */
    private void loadAioReport() {
        aioPageLoader = new Loader<AioPage>(this) {
            @Override
            public void onSuccess(AioPage aioPage) {
                super.onSuccess(aioPage);
                dismissLoading();
                // The counter goes up on every success, even an empty one, so the next offset
                // always moves on.
                page++;
                if (aioPage.getDatas().size() < pageSize) {
                    isLast = true;
                }
                // The first response creates the adapter through fillAioDatas; later responses use
                // that adapter, which stays null if the first list was empty.
                if (isFirst) {
                    aios.addAll(aioPage.getDatas());
                    fillAioDatas();
                    isFirst = false;
                } else {
                    if (aioPage.getDatas().size() == 0) {
                        showToast("没有更多数据了");
                    } else {
                        aios.addAll(aioPage.getDatas());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                dismissLoading();
                // An error message with this prefix shows the empty layout; any other message,
                // including null, is shown as a toast.
                if (errMsg != null && errMsg.startsWith("暂未")) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    showToast(errMsg);
                }
            }
        };
        // On the first call page is 0, so this asks for reports 0 to 4.
        String url = Url.getAioReportUrlByPage(userBean.getId(), page * pageSize, pageSize);
        LoadConfig config = LoadConfig.getInstance().setSaveCache(false).setCheckLogin(true);
        showLoading();
        aioPageLoader.loadAssessByAsync(url, this, config);
    }

    private void fillAioDatas() {
        // With no reports, only the empty layout is shown and the pager and adapter are never set
        // up.
        if (aios.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        pager = (ViewPager) findViewById(R.id.vp);
        adapter = new ItemAadpter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // With five reports, selecting position 4 triggers this check.
                if (position == aios.size() - 1) {
                    if (isLast) {
                        showToast("没有更多数据了");
                    } else {
                        loadMore();
                    }
                }
            }
        });
    }

    /**
     * Builds the same kind of URL from the current page counter and reuses the loader created in
     * loadAioReport.
     */
    private void loadMore() {
        String url = Url.getAioReportUrlByPage(userBean.getId(), page * pageSize, pageSize);
        LoadConfig config = LoadConfig.getInstance().setSaveCache(false).setCheckLogin(true);
        showLoading();
        aioPageLoader.loadAssessByAsync(url, this, config);

    }

    /**
     * Creates a new AioDetailFrg for each position, and takes its count from the shared list, so
     * notifyDataSetChanged shows newly appended reports.
     */
    private class ItemAadpter extends FragmentStatePagerAdapter {

        public ItemAadpter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new AioDetailFrg(aios.get(position));
        }

        @Override
        public int getCount() {
            return aios.size();
        }
    }
}
