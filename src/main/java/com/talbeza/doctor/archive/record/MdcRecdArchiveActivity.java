/*
 * Shows a user's medical record archive as a paged list. Pages are read from a local cache, keyed
 * by the download URL and its parameters, while that cache is within its cache time; otherwise the
 * records are loaded from the network. onCreate builds the cache key and the paging state,
 * initView wires the refresh button and pull-to-load-more, and init creates the adapter and then
 * runs the first loadData. startId and endId hold the oldest and newest record ids shown so far,
 * with -1 meaning nothing is loaded yet. records is shared with the adapter, so each change to it
 * is followed by notifyDataSetChanged.
 */
package com.talbeza.doctor.archive.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.recd.MdcCacheServer;
import com.talbeza.doctor.db.recd.MdcRecdCache;
import com.talbeza.doctor.db.recd.MrsctCache;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.widget.MListView;

import java.util.ArrayList;
import java.util.List;

public class MdcRecdArchiveActivity extends BaseActivity {

    //整体基本信息
    private UserCache user;
    /**
     * uid comes from the user extra, while fid and rid are fixed at 0 in onCreate, so getRidParams
     * adds nothing to the URLs built here.
     */
    private int uid;
    private int fid;
    private int rid;

    //当前加载点信息
    private int startId;//最早的id
    /**
     * Both ids are -1 until a first page has been read; a -1 endId is what makes loadData start a
     * fresh network load.
     */
    private int endId;//加载到的最新id

    //当前数据库信息
    private BaseDBServer baseDBServer;
    private MdcCacheServer cacheServer;
    private UrlCache urlCache;

    /**
     * recdSaveUrl and recdSaveParams together are the key under which baseDBServer keeps the
     * UrlCache entry. The same pair goes into every LoadConfig and every queryUrl call, so stored
     * pages can be found again. The key carries no page index, so all pages share one entry.
     */
    private String recdSaveParams;
    private String recdSaveUrl;

    private List<MdcRecdCache> records;
    private MdcRecdArchiveAdatper adapter;
    private Loader<MdcRecdByPage> mdcRecdLoader;
    /**
     * Set by the refresh button or by an expired cache so that onSuccessLocal clears the list
     * before reading the cache from the top; onError resets it.
     */
    private boolean isNew;
    private MListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_record);
        registerBackBtn();
        setActivityTitle("病历档案");
        // The "user" parcelable extra is dereferenced at once, so this screen requires it.
        user = getIntent().getParcelableExtra("user");
        uid = user.getId();
        fid = 0;
        rid = 0;

        recdSaveUrl = HttpOperation.BASE_URL_INIT+ GloableValue.URL_MDC_RECD_DOWNLOAD+"?uid="+uid+"&fid="+fid+getRidParams(rid);
        recdSaveParams = "";

        startId = -1;
        endId = -1;
        isNew = false;
        baseDBServer = BaseDBServer.getInstance(this);
        cacheServer = MdcCacheServer.getInstance(this);
        records = new ArrayList<>();
        initView();

    }

    //初始化界面
    private void initView(){
        setActivityRightText("刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isNew = true;
                // Uses the same config as loadData, but calls loadNew directly so a fresh first
                // page is fetched even when the cache is still valid.
                LoadConfig config = LoadConfig.getInstance().setSaveUrl(recdSaveUrl).setSaveParams(recdSaveParams)
                        .setLocal(true).setType(LoadConfig.CacheType.PAGE).setCheckLogin(true).setCacheTime(14400L);
                loadNew(config);

            }
        });
        listView = findViewById(R.id.lv);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                //刷新数据回调接口
            }

            @Override
            public void onLoadMore() {
                //加载更多回调接口
                loadData();
            }
        });
        // Must run after listView is found, because the adapter registers its click listener on it
        // and loadData stops the list's load-more spinner.
        init();
    }

    //加载病历档案，优先使用未过期的本地缓存
    private void loadData(){
        // Creates the loader on the first call only, because loadNew and loadMore use
        // mdcRecdLoader without checking it.
        initMdcLoader();
        LoadConfig config = LoadConfig.getInstance().setSaveUrl(recdSaveUrl).setSaveParams(recdSaveParams)
                .setLocal(true).setType(LoadConfig.CacheType.PAGE).setCheckLogin(true).setCacheTime(14400L);
        urlCache = baseDBServer.queryUrl(recdSaveUrl,recdSaveParams);

        if (urlCache != null){
            // The cache counts as fresh while its overdue time is within getCacheTime of now, in
            // either direction. Otherwise endId is reset and isNew is set, so the list is refilled
            // from a new network load.
            if (Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) <= urlCache.getCacheTime()){
                List<MdcRecdCache> list = cacheServer.query(urlCache,startId,PAGE_SIZE);
                if (!list.isEmpty()){
                    // The last row of a page is the oldest, so its id becomes the next read
                    // position. endId takes the first row's id only on the first page.
                    startId = list.get(list.size() - 1).getId();
                    if (endId == -1){
                        endId = list.get(0).getId();
                    }else{
                        // A short page after the first means the cache has run out, so older
                        // records are requested from the server. For example, pages of 20 and then
                        // 12 rows trigger loadMore.
                        if (list.size() < PAGE_SIZE){
                            loadMore(config);
                        }
                    }
                    records.addAll(list);
                    adapter.notifyDataSetChanged();
                    listView.stopLoadMore();
                }else{
                    // An empty read after earlier pages asks the server for more. With nothing
                    // loaded, endId stays -1 and loadNew below runs instead.
                    if (endId != -1){
                        loadMore(config);
                    }
                }
            }else{
                endId = -1;
                isNew = true;
            }

        }

        // Reached with endId -1 when there is no cache entry, when the cache has expired, or when
        // a fresh cache returned no rows on the first read.
        if (endId == -1){
            loadNew(config);
        }
    }

    private static final int PAGE_SIZE = 20;

    //加载最新病历档案
    private void loadNew(LoadConfig config){
        // Marks the result to be stored as a first page, through MdcRecdByPage.save.
        config.setCacheResult(true);
        showLoading();
        mdcRecdLoader.loadAssessByAsync(HttpOperation.BASE_URL_INIT+ GloableValue.URL_MDC_RECD_DOWNLOAD+"?uid="+uid+"&fid="+fid+getRidParams(rid)+"&pageIndex=0&pageSize="+PAGE_SIZE,this, config);
    }

    //加载更多病历档案
    private void loadMore(LoadConfig config){
        // Marks the result to be appended through MdcRecdByPage.add. maxid is startId - 1, so with
        // startId 41 the request asks for maxid=40, below the oldest record shown.
        config.setAdd(true);
        showLoading();
        mdcRecdLoader.loadAssessByAsync(HttpOperation.BASE_URL_INIT+ GloableValue.URL_MDC_RECD_DOWNLOAD+"?uid="+uid+"&fid="+fid+getRidParams(rid)+"&pageIndex=0&pageSize="+PAGE_SIZE+"&maxid="+(startId-1),this, config);
    }

    //初始化加载器
    private void initMdcLoader(){
        if (mdcRecdLoader == null){
            mdcRecdLoader = new Loader<MdcRecdByPage>(this){
                @Override
                public void onSuccess(MdcRecdByPage mdcRecdByPage) {
                    super.onSuccess(mdcRecdByPage);
                    dismissLoading();
                    listView.stopLoadMore();
                    // Server pages are appended directly to records, and an empty page ends paging
                    // with a toast.
                    if (mdcRecdByPage.getDatas().isEmpty()){
                        showToast("没有更多数据了");
                    }else{
                        records.addAll(mdcRecdByPage.getDatas());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSuccessLocal(UrlCache urlCache) {
                    super.onCacheLocal(urlCache);
                    dismissLoading();
                    listView.stopLoadMore();
                    // After a refresh, the ids and the list are cleared so the cached data is read
                    // again from its first page.
                    if (isNew){
                        isNew = false;
                        endId = -1;
                        startId = -1;
                        records.clear();
                        adapter.notifyDataSetChanged();
                    }



                    // Repeats loadData's cache read, but a short or empty page only shows a toast
                    // here instead of requesting more, which stops the chain of loads.
                    MdcRecdArchiveActivity.this.urlCache = baseDBServer.queryUrl(recdSaveUrl,recdSaveParams);
                    if (MdcRecdArchiveActivity.this.urlCache != null){
                        if (Math.abs(MdcRecdArchiveActivity.this.urlCache.getOverdue() - System.currentTimeMillis()) <= MdcRecdArchiveActivity.this.urlCache.getCacheTime()){
                            List<MdcRecdCache> list = cacheServer.query(MdcRecdArchiveActivity.this.urlCache,startId,PAGE_SIZE);
                            if (!list.isEmpty()){
                                startId = list.get(list.size() - 1).getId();
                                if (endId == -1){
                                    endId = list.get(0).getId();
                                }else{
                                    if (list.size() < PAGE_SIZE){
                                        showToast("没有更多数据了");
                                    }
                                }
                                records.addAll(list);
                                adapter.notifyDataSetChanged();
                            }else{
                                if (endId != -1){
                                    showToast("没有更多数据了");
                                }
                            }

                        }
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    dismissLoading();
                    showToast(error);
                    listView.stopLoadMore();
                    // isNew is cleared so that a later cache read does not wipe the list that is
                    // still shown.
                    isNew = false;
                }
            };
        }
    }

    //初始化适配器
    private void init(){
        adapter = new MdcRecdArchiveAdatper(this,user,listView,records);
        listView.setAdapter(adapter);
        loadData();
    }


    //点击查看病历
    public void itemClick(int index){
        // Positions at or past the end, such as a footer row, are ignored.
        if (index >= records.size()){
            return;
        }
        MdcRecdCache recd = records.get(index);

        Intent intent = new Intent(this,ShowMdcRecdActivity.class);

        // Each check type fills one extra. A later mrsct of the same type overwrites an earlier
        // one, and any other type is dropped.
        for (MrsctCache mrsct : recd.getMrscts()) {

            String checkType  = mrsct.getCheckType();

            ArrayList paths = new ArrayList<>();
            paths.addAll(mrsct.createAttaches());
            if (checkType.equals("case")){
                intent.putParcelableArrayListExtra("case_attachs",paths);
            }else if (checkType.equals("inspect")){
                intent.putParcelableArrayListExtra("inspect_attachs",paths);
            }else if (checkType.equals("assay")){
                intent.putParcelableArrayListExtra("assay_attachs",paths);
            }

        }

        startActivity(intent);

    }

    /**
     * Only a positive rid adds the relationuid parameter; zero or a negative value adds nothing.
     */
    protected String getRidParams(int rid) {
        if (rid > 0) {
            return "&relationuid=" + rid;
        } else {
            return "";
        }
    }

}
