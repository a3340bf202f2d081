/*
 * Shows a paged list of ECG records for the user passed in the intent under "user", five records
 * per page, and opens a detail screen when a row is tapped. onCreate builds saveUrl before
 * initView and loadData, so every request can reuse it. The three load methods append paging
 * parameters to saveUrl and send them through one Loader, whose callbacks hand the results to the
 * base class. loadNewDatas fetches the first page, loadRefresh asks for records newer than the
 * first one shown, and loadMoreDatas asks for records older than the last one. The adapter draws
 * rows from the inherited datas list.
 */
package com.talbeza.doctor.archive.heart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.PageCacheActivity;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.ecg.Ecg;
import com.talbeza.doctor.db.ecg.EcgByPage;
import com.talbeza.doctor.db.ecg.EcgServer;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.widget.MListView;

import java.util.List;

/**
 * 心电图展示活动
 */
public class HeartArchiveActivity extends PageCacheActivity<Ecg> {

    //加载器
    private Loader<EcgByPage> ecgLoader;

    /**
     * Reads cached ECG records by url cache id, for both getCacheDatas and the detail screen.
     */
    private EcgServer ecgServer;
    //诊断结果文字
    private String[] symptomTypes = {"正常", "正常偏快", "异常", "无法诊断", "转发"};
    /**
     * uid comes from the intent user; fid and rid are always 0 here and only feed the saved url.
     */
    private int uid,fid,rid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_heart);
        //设置活动标题
        setActivityTitle("心电档案");
        registerBackBtn();
        // The right-hand button sets the inherited isRefresh flag and then reloads the first page.
        setActivityRightText("刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh=true;
                loadNewDatas();
            }
        });
        // Five records per page; the same value goes into every request url and into the cache
        // query.
        pageSize = 5;
        ecgServer = EcgServer.getInstance(this);
        //页面初始化
        UserCache userCache = getIntent().getParcelableExtra("user");
        uid = userCache.getId();
        fid = rid = 0;
        // Each request appends parameters beginning with "&" to this base url.
        saveUrl = Url.getEcgBaseUrlByPage(uid,fid,rid);
        saveParams = "";
        // The view and adapter are set up before the first load starts.
        initView();
        loadData();
    }

    private void initView() {
        listView = (MListView) findViewById(R.id.lv);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // Pulling down calls loadRefresh for newer records, and pulling up calls loadData for the
        // next page.
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadRefresh();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header rows are subtracted so position indexes datas; with one header,
                // tapped row 3 becomes record 2.
                position -=  listView.getHeaderViewsCount();
                Intent intent = new Intent(HeartArchiveActivity.this, ShowEcgActivity.class);
                intent.putExtra("cache_url_id", urlCache.get_id());
                intent.putExtra("ecg_pos", position);
                // The ids of every loaded record are passed in list order, so the detail screen
                // can step left and right through them.
                int []ids = new int[datas.size()];
                for (int i = 0; i < datas.size(); i++) {
                    ids[i] = datas.get(i).getId();
                }
                intent.putExtra("ecg_ids",ids);
                startActivity(intent);
            }
        });

    }


    @Override
    protected List<Ecg> getCacheDatas() {
        // When no last record exists yet, -1 is passed, so the query starts from the beginning of
        // this url's cache; otherwise it continues after last's id, at most pageSize rows.
        return ecgServer.query(urlCache.get_id(), last == null ? -1 : last.getId(), pageSize, false);
    }

    /**
     * Needs a non-null first record; with first id 120 the url gets sinceid=121, so only records
     * newer than the top row are requested, with local off and add on.
     */
    private void loadRefresh() {
        LoadConfig config = getConfig()
                .setLocal(false).setAdd(true);
        showLoading();
        ecgLoader.
                loadAssessByAsync(saveUrl + "&pageIndex=0&pageSize=" + pageSize + "&sinceid=" + (first.getId() + 1),
                        this, config);
    }

    @Override
    protected void loadMoreDatas() {
        LoadConfig config = getConfig()
                .setLocal(true).setAdd(true);
        showLoading();
        ecgLoader.
                loadAssessByAsync(saveUrl + "&pageIndex=0&pageSize=" + pageSize + "&maxid=" + (last.getId() - 1),
                        this, config);
    }

    @Override
    protected void loadNewDatas() {
        LoadConfig config = getConfig().setLocal(true);
        showLoading();
        ecgLoader.loadAssessByAsync(saveUrl + "&pageIndex=0&pageSize=" + pageSize, this, config);
    }

    @Override
    protected void initLoader() {
        // The loader is built once and reused by all three load methods.
        if (ecgLoader == null) {
            ecgLoader = new Loader<EcgByPage>(this) {
                @Override
                public void onSuccess(EcgByPage ecgs) {
                    // Only the record list inside the paged response is handed to the base class.
                    super.onSuccess(ecgs);
                    loadCloudSuccess(ecgs.getDatas());
                }

                @Override
                public void onSuccessLocal(UrlCache urlCache) {
                    super.onSuccessLocal(urlCache);
                    loadLocalSucess(urlCache);
                }

                // On failure the spinner is closed and the message is shown, leaving the current
                // list as it is.
                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    dismissLoading();
                    showToast(msg);
                }
            };
        }

    }


    /**
     * All loads share these settings and differ only in local and add; the cache time is 2 × 60 ×
     * 60 = 7200.
     */
    private LoadConfig getConfig() {
        return LoadConfig.getInstance()
                .setSaveUrl(saveUrl)
                .setSaveParams(saveParams)
                .setCheckLogin(true)
                .setNewHttpConn(true).setCacheTime(2 * 60 * 60L);
    }


    /**
     * Holds a row's views, so that recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        private LinearLayout contentLayout;
        private TextView timeText, reslutText;
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(HeartArchiveActivity.this, R.layout.item_archive_ecg, null);
                holder = new ViewHolder();
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.reslutText = (TextView) convertView.findViewById(R.id.tv_result);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows alternate between white (even) and light grey 238 (odd).
            if (position % 2 == 0) {
                holder.contentLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            } else {
                holder.contentLayout.setBackgroundColor(Color.rgb(238, 238, 238));
            }
            Ecg ecg = datas.get(position);
            holder.timeText.setText(ecg.getDiagnosisTime());
            // symptomType indexes symptomTypes, so only values 0 to 4 map to a label.
            holder.reslutText.setText(symptomTypes[ecg.getSymptomType()]);
            // Types 0 and 1, the two normal results, get the lighter grey 166; every other type
            // gets the darker 98.
            if (ecg.getSymptomType() == 0 || ecg.getSymptomType() == 1) {
                holder.reslutText.setTextColor(Color.rgb(166, 166, 166));
            }else{
                holder.reslutText.setTextColor(Color.rgb(98, 98, 98));
            }
            return convertView;
        }
    }


}
