/*
 * Runs the archive's cache-or-network paging without any UI, as a bound service. onBind reads the
 * user ids and the cache key from the binding intent, and ShowBinder lets the client trigger a
 * first load or a next page. loadData goes to the network only when no fresh cache entry exists.
 * onSuccessLocal moves startId and endId forward from the cached rows, the same way the activity
 * does. The binder calls rely on the fields that onBind has set.
 */
package com.talbeza.doctor.archive.record;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.recd.MdcCacheServer;
import com.talbeza.doctor.db.recd.MdcRecdCache;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;

import java.util.List;

public class MdcRecdArchiveService extends Service {

    //整体基本信息
    private int uid;
    private int fid;
    private int rid;

    //当前加载点信息
    private int startId;//最早的id
    private int endId;//加载到的最新id

    //当前数据库信息
    private BaseDBServer baseDBServer;
    private MdcCacheServer cacheServer;

    private String recdSaveParams;
    private String recdSaveUrl;

    private Loader<MdcRecdByPage> mdcRecdLoader;

    private ShowBinder binder;
    @Override
    public void onCreate() {
        super.onCreate();
        baseDBServer = BaseDBServer.getInstance(this);
        cacheServer = MdcCacheServer.getInstance(this);
        binder = new ShowBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {

        // When an extra is missing, uid defaults to -1 and fid and rid default to 0.
        uid = intent.getIntExtra("uid",-1);
        fid = intent.getIntExtra("fid",0);
        rid = intent.getIntExtra("rid",0);

        // These two strings are the cache key; they are null when the binding intent leaves them
        // out.
        recdSaveUrl = intent.getStringExtra("saveUrl");
        recdSaveParams = intent.getStringExtra("saveParams");


        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("Test","unbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Test","destroy");
    }

    //本地缓存不存在或已过期时加载病历档案
    private void loadData(){
        initMdcLoader();
        // Unlike the activity's config, this one does not set the login check.
        LoadConfig config = LoadConfig.getInstance().setSaveUrl(recdSaveUrl).setSaveParams(recdSaveParams)
                .setLocal(true).setType(LoadConfig.CacheType.PAGE).setCacheTime(14400L);
        UrlCache  urlCache = baseDBServer.queryUrl(recdSaveUrl,recdSaveParams);

        // A fresh cache entry ends the call with no load at all, so startId and endId stay
        // unchanged until a network result arrives.
        if (urlCache != null && Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) <= urlCache.getCacheTime()){
            return;
        }
        loadNew(config);


    }

    private static final int PAGE_SIZE = 20;

    //加载最新病历档案
    private void loadNew(LoadConfig config){
        // Marks the result to be stored as a first page, through MdcRecdByPage.save.
        config.setCacheResult(true);
        mdcRecdLoader.loadAssessByAsync(HttpOperation.BASE_URL_INIT+ GloableValue.URL_MDC_RECD_DOWNLOAD+"?uid="+uid+"&fid="+fid+getRidParams(rid)+"&pageIndex=0&pageSize="+PAGE_SIZE,this, config);
    }

    //加载更多病历档案
    private void loadMore(LoadConfig config){
        // Passes startId itself as maxid, and uses the loader created by an earlier loadData, so
        // loadDataRecd has to be called first.
        mdcRecdLoader.loadAssessByAsync(HttpOperation.BASE_URL_INIT+ GloableValue.URL_MDC_RECD_DOWNLOAD+"?uid="+uid+"&fid="+fid+getRidParams(rid)+"&pageIndex=0&pageSize="+PAGE_SIZE+"&maxid="+startId,this, config);
    }

    //初始化加载器
    private void initMdcLoader(){
        if (mdcRecdLoader == null){
            mdcRecdLoader = new Loader<MdcRecdByPage>(){
                @Override
                public void onSuccess(MdcRecdByPage mdcRecdByPage) {
                    super.onSuccess(mdcRecdByPage);

                }

                @Override
                public void onSuccessLocal(UrlCache urlCache) {
                    super.onCacheLocal(urlCache);


                    // The callback's parameter is replaced by a fresh lookup of the service's own
                    // key, so the value passed in is not used.
                    urlCache = baseDBServer.queryUrl(recdSaveUrl,recdSaveParams);
                    if (urlCache != null){
                        if (Math.abs(urlCache.getOverdue() - System.currentTimeMillis()) <= urlCache.getCacheTime()){
                            List<MdcRecdCache> list = cacheServer.query(urlCache,startId,PAGE_SIZE);
                            if (!list.isEmpty()){
                                // As in the activity, the oldest row's id becomes startId and the
                                // first page's newest id becomes endId.
                                startId = list.get(list.size() - 1).getId();
                                if (endId == -1){
                                    endId = list.get(0).getId();
                                }else{
                                    if (list.size() < PAGE_SIZE){

                                    }
                                }


                            }else{

                            }

                        }
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);

                }
            };
        }
    }

    /**
     * Returned from onBind. A client that holds this binder calls loadDataRecd once and then
     * loadMoreRecd for each older page.
     */
    public class ShowBinder extends Binder{
        public void show(){
            Log.e("Test","show binder!");
        }

        public void loadDataRecd(){
            loadData();
        }

        public void loadMoreRecd(){
            LoadConfig config = LoadConfig.getInstance().setSaveUrl(recdSaveUrl).setSaveParams(recdSaveParams)
                    .setLocal(true).setType(LoadConfig.CacheType.PAGE).setCacheTime(14400L);
            loadMore(config);
        }
    }

    /**
     * Only a positive rid adds the relationuid parameter.
     */
    protected String getRidParams(int rid) {
        if (rid > 0) {
            return "&relationuid=" + rid;
        } else {
            return "";
        }
    }
}
