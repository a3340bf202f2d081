/*
 * Runs a one-to-one chat between the current user and a partner whose uid arrives as an Intent
 * extra. initData loads the partner's unread messages from the local database, marks them read and
 * starts a paged history request. initView then builds the list; it runs only when the partner was
 * found, so listView and adapter can be null, which is why update checks them. Sent messages are
 * POSTed, stored locally and appended, and incoming ones arrive through the database observer
 * while the activity is resumed. msgIds (sorted ids) and msgMap (id to message) are the shared
 * state behind the adapter.
 */
package com.talbeza.doctor.msg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.ArchiveShowActivity;
import com.talbeza.doctor.archive.UserUtils;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.bean.PatientBean;
import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.msg.Msg;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.msg.MsgObserver;
import com.talbeza.doctor.db.msg.MsgSingle;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.db.user.cache.UserServer;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.Loader;
import com.talbeza.utils.CalendarUtils;
import com.talbeza.widget.MListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowMsgActivity extends BaseActivity implements View.OnClickListener, MsgObserver {

    /**
     * pageNo counts the history pages consumed; each server request asks for 30 records.
     */
    private int maxPageSize = 30, pageNo = 0;
    private MListView listView;
    private TextView sendText;
    private BaseAdapter adapter;
    private EditText sendEdit;

    private UrlCache urlCache;
    private UserCache user, chartUser;
    private MsgDBServer msgServer;
    /**
     * Number of local unread messages shown at start; it shifts the server offset so those
     * messages are not fetched again.
     */
    private int unReadOffset;
    private List<Integer> msgIds; // 按Id排序的消息Id列表
    private Map<Integer,Msg> msgMap; // 消息Id到消息的映射

    private IntegerComparator comparator;

    private HositoryLoader msgLoader;
    private Loader<MsgSingle> sendMsgLoader;

    /**
     * pid is -1 until setPid finds a matching patient record; -1 hides the archive button and
     * blocks sending. headImgId is the partner's avatar, passed to every patient-side row.
     */
    private int pid, headImgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activtiy_msg_show);
        registerBackBtn();
        setActivityTitle("消息");
        initData();
        // With no partner the title stays at the default set above and initView is never called.
        if(chartUser != null) {
            setActivityTitle(chartUser.getShowName());
            // The avatar is worked out once here from the partner's sex and birthday and reused
            // for every row.
            headImgId = UserUtils.getUserHeadPic(chartUser.getSex()+"", chartUser.getBrithday(), R.drawable.male_20);
            if(pid != -1) {
                TextView rightText = (TextView) findViewById(R.id.tv_right);
                rightText.setVisibility(View.VISIBLE);
                rightText.setOnClickListener(this);
                rightText.setText("档案");
            }
            initView();
        }
    }

    /**
     * Scans every patient record; if more than one matches the partner's uid, the last match wins.
     * With no match, pid keeps the -1 set in initData.
     */
    private void setPid() {
        for(PatientBean bean : DoctorApplication.getPatientBeans()) {
            if(bean.getPatientUid() == chartUser.getId()) {
                this.pid = bean.getDprId();
            }
        }
    }

    private void initData() {
        pid = -1;
        msgIds = new ArrayList<Integer>();
        msgMap = new HashMap<Integer, Msg>();
        user = getNowUser();
        // The cached URL entry for this user; its id scopes the partner lookup below.
        urlCache = BaseDBServer.getInstance(this).queryUrl(Url.getDprsUrl(user.getId()));
        UserServer userServer = UserServer.getInstance(this);
        msgServer = MsgDBServer.getInstance(this.getApplicationContext());
        // A missing uid extra gives -1, which skips all loading and leaves chartUser null.
        int targetUid = getIntent().getIntExtra("uid", -1);
        if(targetUid != -1) {
            chartUser = userServer.queryById(targetUid, urlCache.get_id());
            if(chartUser != null) {
                setPid();
                // 从数据库获取未读消息
                List<Msg> msgs = msgServer.queryUnreadMsgsByToUIDAndFromUID(user.getId(), chartUser.getId());
                for(Msg msg : msgs) {
                    // Only type 1 and type 2 messages sent by the partner are displayed.
                    if((msg.getType() == 1 || msg.getType() == 2) && msg.getFromUID() == chartUser.getId()) {
                        msgIds.add(msg.getId());
                        msgMap.put(msg.getId(), msg);
                    }
                }
                // 根据Id排序
                if(comparator == null) { comparator = new IntegerComparator(); }
                Collections.sort(msgIds, comparator);
                // 标记为已读
                msgServer.updateReadStatusList(msgs);
                // Set after filtering, so the server offset skips exactly the messages that are
                // displayed.
                unReadOffset = msgIds.size();
                // 从服务器下载消息列表
                msgLoader = new HositoryLoader();
                loadHistoryMsg();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(msgServer != null) { msgServer.registerObserver(this); }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(msgServer != null) { msgServer.unregisterObserver(this); }
    }

    /**
     * Must run after initData, because the initial selection depends on msgIds already being
     * filled.
     */
    private void initView() {
        sendEdit = (EditText) findViewById(R.id.et_send);
        sendText = (TextView) findViewById(R.id.tv_send);
        // init XListView
        listView = (MListView) findViewById(R.id.lv);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadHistoryMsg();
            }

            @Override
            public void onLoadMore() {
            }
        });
        adapter = new MsgAdapter();
        listView.setAdapter(adapter);
        // 滑动到最后显示新消息
        if(msgIds.size() > 0) {
            // Opens the list at the newest message when local unread messages exist.
            listView.setSelection(msgIds.size() - 1);
        }
        sendText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_send) { sendMsg(); }
        else if(id == R.id.tv_right) {
            Intent intent = new Intent(this, ArchiveShowActivity.class);
            intent.putExtra("pid", pid);
            this.startActivity(intent);
        }
    }

    // 发送消息
    private void sendMsg() {
        String content = sendEdit.getText().toString().trim();
        // Input is checked in order: empty after trimming, longer than 512 characters, then no
        // patient record (pid -1). Each failure shows a toast and sends nothing.
        if(content.equals("")) { showToast("消息不能为空"); return; }
        else if(content.length() > 512) { showToast("消息内容过长，最多512个字符!"); return; }
        if(pid == -1) { showToast("该患者已不在服务期，无法回复您的消息"); return; }
        // The loader is built once and reused, so its callbacks always see the current msgIds and
        // msgMap.
        if(sendMsgLoader == null) {
            sendMsgLoader = new Loader<MsgSingle>() {
                @Override
                public void onSuccess(MsgSingle result) {
                    super.onSuccess(result);
                    dismissLoading();
                    Msg msg = Msg.convertMsgSingle(result);
                    // The returned message is flagged local before it is inserted into the
                    // database.
                    msg.setLocal(1);
                    long status = msgServer.insert(msg);
                    // 插入消息Id列表
                    if(status > 0) {
                        msgIds.add(msg.getId());
                        msgMap.put(msg.getId(), msg);
                    }
                    updateMsg();
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    dismissLoading();
                    showToast(error);
                }
            };
        }
        int fromUid = user.getId();
        int toUid = chartUser.getId();
        showLoading("正在发送");
        // Sent as type 1; the content is URI-encoded so that characters such as & or = cannot
        // break the form body.
        sendMsgLoader.loadAssessByPostAsync(HttpOperation.BASE_URL_INIT + GloableValue.URL_MSG_SEND,
                "fromUID=" + fromUid + "&toUID=" + toUid + "&type=1&content=" + Uri.encode(content));
    }

    /**
     * Selection positions count the header rows, so header count is added to reach the last
     * message row.
     */
    private void updateMsg() {
        adapter.notifyDataSetChanged();
        sendEdit.setText("");
        // 需要考虑HeaderView的个数
        listView.setSelection(msgIds.size()-1+listView.getHeaderViewsCount());
    }

    // 判断ListView是否滑到最后
    private boolean isListViewLast() {
        // True when the last visible position is past count + headers - 2. Example: 10 messages
        // and 1 header give a threshold of 9, so the result is true only when position 10, the
        // last message row, is visible.
        return listView != null && listView.getLastVisiblePosition() > msgIds.size()-1+listView.getHeaderViewsCount()-2;
    }

    @Override
    public void update(List<Msg> msgs) {
        // Returns early before the view exists or when there is no partner, because the list and
        // adapter are needed below.
        if(chartUser == null || adapter == null) { return; }
        // 判断当前ListView是否处于底部
        boolean lastVisible = isListViewLast();
        List<Msg> unreadList = new ArrayList<Msg>();
        for(Msg msg : msgs) {
            // Accepts only new type 1 or 2 messages sent from the partner to this user; ids
            // already listed are skipped.
            if((msg.getType() == 1 || msg.getType() == 2) && !msgMap.containsKey(msg.getId())
                    && msg.getToUID() == user.getId() && msg.getFromUID() == chartUser.getId()) {
                msgIds.add(msg.getId());
                msgMap.put(msg.getId(), msg);
                if(msg.getStatus() == 0) { unreadList.add(msg); }
            }
        }
        if(comparator == null) { comparator = new IntegerComparator(); }
        // Incoming ids are sorted into place rather than simply appended, so the display order
        // stays ascending by id.
        Collections.sort(msgIds, comparator);
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message only if the user was already at the bottom before the
        // update.
        if(lastVisible) { listView.setSelection(msgIds.size()-1+listView.getHeaderViewsCount()); }
        // Only messages added in this update with status 0 are marked read.
        if(!unreadList.isEmpty()) { msgServer.updateReadStatusList(unreadList); }
    }

    private void stopRefresh() {
        listView.setRefreshTime(CalendarUtils.getFormatTime("HH:mm:ss", new Date()));
        listView.stopRefresh();
    }

    // 如果anchorId为0表示之前的list为空，需要将ListView选择到底部
    private void addNewMsgs(int anchorId, List<Msg> list) {
        // Skips ids that are already listed, then sorts, so fetched history lands above the
        // existing rows.
        for (Msg msg : list) {
            if (!msgMap.containsKey(msg.getId())) {
                msgIds.add(msg.getId());
                msgMap.put(msg.getId(), msg);
            }
        }
        if(comparator == null) { comparator = new IntegerComparator(); }
        Collections.sort(msgIds, comparator);
        adapter.notifyDataSetChanged();
        // Anchor 0 means the list was empty, so the selection goes to the newest row; otherwise it
        // goes to the previous top message at its new index.
        if(anchorId == 0) {
            listView.setSelection(msgIds.size() - 1);
        } else {
            listView.setSelection(msgIds.indexOf(anchorId));
        }
    }

    // 分页加载与聊天对象之间的历史消息
    private void loadHistoryMsg() {
        // pageIndex is a record offset. Example: pageNo 2, page size 30 and 5 local unread
        // messages give 65.
        String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_MSG_GET_BY_PAGE
                + "?pageIndex=" + (pageNo*maxPageSize+unReadOffset) + "&pageSize=" + maxPageSize
                + "&targetUID=" + chartUser.getId();
        showLoading();
        msgLoader.loadAssessByAsync(url);
    }

    private class HositoryLoader extends Loader<MsgPage> {

        @Override
        public void onSuccess(MsgPage page) {
            super.onSuccess(page);
            dismissLoading();
            List<Msg> msgs = new ArrayList<Msg>();
            // The id at the top of the list before this page is merged, or 0 when the list is
            // empty.
            int anchorId = msgIds.isEmpty() ? 0 : msgIds.get(0);
            for(Msg msg : page.getDatas()) {
                // 查看聊天对象之间的消息
                if(!msgMap.containsKey(msg.getId())
                        && msg.getFromUID() == user.getId() && msg.getToUID() == chartUser.getId()
                        || msg.getFromUID() == chartUser.getId() && msg.getToUID() == user.getId()) {
                    msgs.add(msg);
                }
            }
            // An empty page means no more history, and pageNo stays the same. A page with data
            // always advances pageNo, even when none of it passed the filter.
            if(!msgs.isEmpty()) {
                addNewMsgs(anchorId, msgs);
                pageNo++;
            } else if(page.getDatas().isEmpty()) {
                showToast("没有更多数据了...");
            } else {
                pageNo++;
            }
            stopRefresh();
        }

        @Override
        public void onError(String error) {
            // pageNo is left unchanged, so the next pull retries the same offset.
            dismissLoading();
            showToast(error);
            listView.stopRefresh();
        }
    }

    private class MsgAdapter extends BaseAdapter {

        // 列表项类型
        private final static int TYPE_COUNT = 2;
        private final static int TYPE_DOCTOR = 0;
        private final static int TYPE_PATIENT = 1;

        /**
         * A row is typed by sender: messages from the current user use the doctor layout and all
         * others use the patient layout.
         */
        @Override
        public int getItemViewType(int position) {
            if(msgMap.get(msgIds.get(position)).getFromUID() == user.getId()) {
                return TYPE_DOCTOR;
            } else {
                return TYPE_PATIENT;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Declaring two view types means each recycled view passed to getView comes from a row
            // of the same type, so the tag cast below matches.
            return TYPE_COUNT;
        }

        @Override
        public int getCount() {
            return msgIds.size();
        }

        @Override
        public Object getItem(int position) {
            return msgMap.get(msgIds.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            int type = getItemViewType(position);
            // 第一条消息没有上一条消息，设置为null
            Msg msg0 = (position == 0) ? null : msgMap.get(msgIds.get(position - 1));
            Msg msg1 = msgMap.get(msgIds.get(position));
            if(type == TYPE_DOCTOR) { // 医生
                MsgDocHolder docHolder;
                // A new holder is created for a fresh row; a recycled row reuses the holder stored
                // in its tag.
                if(v == null) {
                    docHolder = new MsgDocHolder();
                } else {
                    docHolder = (MsgDocHolder) v.getTag();
                }
                docHolder.setData(new Msg[]{msg0, msg1});
                return docHolder.getContentView();
            } else {
                MsgPatientHolder patientHolder;
                if(v == null) {
                    patientHolder = new MsgPatientHolder(headImgId);
                } else {
                    patientHolder = (MsgPatientHolder) v.getTag();
                }
                patientHolder.setData(new Msg[]{msg0, msg1});
                return patientHolder.getContentView();
            }
        }
    }

    /**
     * Sorts ids in ascending numeric order; a null id would throw NullPointerException on
     * unboxing.
     */
    private class IntegerComparator implements Comparator<Integer> {

        @Override
        public int compare(Integer lhs, Integer rhs) {
            if(lhs < rhs) { return -1; }
            else if(lhs > rhs) { return 1; }
            else { return 0; }
        }
    }
}
