/*
 * Shows a paged, pull-to-refresh list of one user's assessment reports and opens the detail screen
 * for a tapped row. The user arrives as the "user" parcelable extra, and its id selects the
 * reports. loadRefrshDatas resets page and datas, then asks for the first page; loadData asks for
 * the next page. Both go through one lazily built Loader whose success callback appends items and
 * advances page. initListView has to run before any load, because loading uses the adapter and
 * list view it sets up.
 */
package com.talbeza.doctor.archive.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.LoadConfig;
import com.talbeza.net.Loader;
import com.talbeza.utils.CalendarUtils;
import com.talbeza.widget.MListView;

import java.util.ArrayList;
import java.util.List;

public class AssessmentActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Count of successful page loads; the request offset is page*PAGE_SIZE, so after two loads the
     * next offset is 10.
     */
    private int page=0;
    /**
     * Also the threshold below which a returned page is taken as the last one.
     */
    private static final int PAGE_SIZE=5;
    /**
     * Backing list for the adapter; row positions, once list headers are subtracted, index
     * straight into it.
     */
    private List<Assessment> datas=new ArrayList<Assessment>();
    private MListView listView;
    private ItemAdapter adapter;
    private UserCache userCache;
    private Loader<AssessmentPage> assessmentLoader ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_assessment);
        registerBackBtn();
        setActivityTitle("健康评估报告");
        // Must be present, because every request uses its id and every row shows its display name.
        userCache  = getIntent().getParcelableExtra("user");
        listView = (MListView)findViewById(R.id.lv);
        // Order matters: loadRefrshDatas calls adapter.notifyDataSetChanged, and initListView
        // creates that adapter.
        initListView();
        loadRefrshDatas();
    }
    
    private void loadData(){
        // Reuses the one Loader after the first call, so refresh and load-more share the same
        // callbacks.
        initLoader();
        LoadConfig config = LoadConfig.getInstance().setCheckLogin(true).setCache(false);
        showLoading();
        // pageIndex carries an item offset, not a page number: with page=1 the query is
        // pageIndex=5&pageSize=5.
        String url = HttpOperation.BASE_URL+GloableValue.URL_LIST_ASSESSMENT_REPORT+"?uid="+userCache.getId()+
                "&pageIndex="+(page*PAGE_SIZE)+"&pageSize="+PAGE_SIZE;
        assessmentLoader.loadAssessByAsync(url, this, config);
    }
    
    private void loadRefrshDatas(){
        initLoader();
        LoadConfig config = LoadConfig.getInstance().setCheckLogin(true).setCache(false);
        showLoading();
        // Resetting before the request lets the success callback simply append. The immediate
        // notify empties the visible list while the request runs.
        page=0;
        datas.clear();
        adapter.notifyDataSetChanged();
        listView.setRefreshTime(CalendarUtils.getFormatNowTime());
        String url = HttpOperation.BASE_URL+GloableValue.URL_LIST_ASSESSMENT_REPORT+"?uid="+userCache.getId()+
                "&pageIndex="+(page*PAGE_SIZE)+"&pageSize="+PAGE_SIZE;
        assessmentLoader.loadAssessByAsync(url, this, config);
    }
    
    private void initListView(){
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTime(CalendarUtils.getFormatNowTime());
        listView.setXListViewListener(new MListView.IXListViewListener() {
            
            @Override
            public void onRefresh() {
                loadRefrshDatas();
            }
            
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        listView.setOnItemClickListener(this);
    }
    
    private void initLoader(){
        // Built lazily, so whichever of the first refresh or load-more comes first creates it.
        if(assessmentLoader==null){
        assessmentLoader = new Loader<AssessmentPage>(this) {

            @Override
            public void onSuccess(AssessmentPage result) {
                super.onSuccess(result);
                // Both indicators are stopped because either pull gesture may have started this
                // request.
                listView.stopLoadMore();
                listView.stopRefresh();
                AssessmentActivity.this.dismissLoading();
                loadCloudSuccess(result.getDatas());
                
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                listView.stopLoadMore();
                listView.stopRefresh();
                AssessmentActivity.this.dismissLoading();
                AssessmentActivity.this.showToast(message);
            }
            
        };
        }
    }
    private void loadCloudSuccess(List<Assessment> list){
        // A short page, empty included, shows the toast, yet its items are still appended and page
        // still increments: a 3-item reply adds 3 rows and moves page from 1 to 2.
        if(list.size()<PAGE_SIZE){
            showToast("没有更多数据了");
        }
        datas.addAll(list);
        page++;
        adapter.notifyDataSetChanged();
    }
    
    /**
     * For example, a start and end that format to 20230101 and 20231231 give "20230101-20231231".
     */
    private static String getReportPeriod(String start,String end){
        return CalendarUtils.getFormatTime("yyyyMMdd", start)+"-"+
                CalendarUtils.getFormatTime("yyyyMMdd", end);
    }
    
    private  class ItemAdapter extends BaseAdapter{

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
            // Standard holder pattern: views are looked up once per inflated row, stored as the
            // tag, and reused when convertView is recycled.
            ViewHolder holder = null;
            if(convertView==null){
               convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive_assessment,parent,false);
               holder = new ViewHolder();
               holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
               holder.docNameText = (TextView)convertView.findViewById(R.id.tv_doc_name);
               holder.reportTimeText = (TextView)convertView.findViewById(R.id.tv_report_time);
               holder.reportPeriodText = (TextView)convertView.findViewById(R.id.tv_report_period);
               convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            
            Assessment assessment = datas.get(position);
            
            // The same user's name appears on every row, since all listed reports are requested
            // for that user's id.
            holder.nameText.setText(userCache.getShowName());
            holder.reportTimeText.setText(CalendarUtils.getFormatTime("yyyy-MM-dd", assessment.getReportDate()));
            holder.docNameText.setText(assessment.getReportDoctorName()==null?"":assessment.getReportDoctorName());
            holder.reportPeriodText.setText(getReportPeriod(assessment.getReportPeriodStart(), assessment.getReportPeriodEnd()));
            return convertView;
        }
        
    }
    
    private static class ViewHolder{
        private TextView nameText;
        private TextView docNameText;
        private TextView reportTimeText;
        private TextView reportPeriodText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // List positions count header views, such as the pull-to-refresh header; with one header,
        // tapping the first report gives position 1 and wPosition 0.
        int wPosition = position - listView.getHeaderViewsCount();
        // Taps on headers or footers fall outside this range and are ignored.
        if (wPosition >= 0 && wPosition < datas.size()) {
            Assessment assessment = datas.get(wPosition);
            Intent intent = new Intent(this,AssessmentDetailActivity.class);
            // Key must match the getIntExtra("hasid") read in AssessmentDetailActivity.
            intent.putExtra("hasid",assessment.getId());
            startActivity(intent);
        }
    }
}
