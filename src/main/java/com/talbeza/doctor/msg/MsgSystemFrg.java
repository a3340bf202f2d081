/*
 * Displays the current user's system messages as a list, oldest first. It first shows the user's
 * locally stored system messages and marks the unread ones as read, then fetches older pages from
 * the server on start and on every pull-to-refresh. While the fragment is resumed, it also takes
 * new messages from the database observer. msgIds holds the display order and sysMap maps each id
 * to its message; the adapter reads both, and every loading path adds to both together so they
 * stay in step.
 */
package com.talbeza.doctor.msg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.doctor.db.msg.Msg;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.msg.MsgObserver;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.Loader;
import com.talbeza.utils.CalendarUtils;
import com.talbeza.utils.CtxUtils;
import com.talbeza.widget.MListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgSystemFrg extends BaseFrg implements MsgObserver {

    /**
     * Paging state: pageNo counts the server pages already consumed, and maxPageSize is the number
     * of records asked for per request.
     */
    private int maxPageSize = 10, pageNo = 0;
    protected String startTime;
    /**
     * Number of messages loaded from the local database at start. It is added to the server offset
     * so that the first history request begins after them rather than returning them again.
     */
    private int unReadOffset; // 本地未读消息数量，用作分页偏移量
    private MListView listView;
    private BaseAdapter adapter;

    private UserCache user;
    private MsgDBServer msgServer;
    /**
     * Message ids in display order; the adapter's row positions index this list directly.
     */
    private List<Integer> msgIds;
    /**
     * Lookup from id to message; containsKey on it is the duplicate check used before any id is
     * appended to msgIds.
     */
    private Map<Integer, Msg> sysMap;
    private IntegerComparator msgComparator;

    /**
     * Created lazily on the first history load and then reused for every later page.
     */
    protected HositoryLoader msgLoader;

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_msg_list;
    }

    @Override
    public void initView(View v) {
        listView = (MListView) v.findViewById(R.id.lv);
    }

    @Override
    public void fillData() {
        user = getNowUser();
        msgServer = MsgDBServer.getInstance(getActivity());
        msgIds = new ArrayList<Integer>();
        sysMap = new HashMap<Integer, Msg>();

        // 初始化显示最新到达的未读消息
        List<Msg> msgs = msgServer.queryUnreadSysMsgsByToUID(user.getId());
        // Only messages with status 0 are collected for marking as read, but every queried message
        // is shown.
        List<Msg> unreadList = new ArrayList<Msg>();
        for(Msg msg : msgs) {
            if(msg.getStatus() == 0) { unreadList.add(msg); }
            msgIds.add(msg.getId());
            sysMap.put(msg.getId(), msg);
        }
        // Taken after the loop, so the offset equals every locally loaded message, read or unread.
        unReadOffset = msgIds.size();
        msgComparator = new IntegerComparator();
        // The database write is skipped when nothing is unread.
        if(!unreadList.isEmpty()) { msgServer.updateReadStatusList(unreadList); }

        // init XListView
        listView.setPullRefreshEnable(true);
        // Load-more is turned off; older history arrives only through pull-down refresh, which
        // calls onRefresh.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadHistorySysMsgs();
            }

            @Override
            public void onLoadMore() {
            }
        });

        adapter = new PersonalMsgAdapter();
        listView.setAdapter(adapter);
        listView.setRefreshTime(CalendarUtils.getFormatNowTime());

        // Starts the first history request immediately, so the list fills without a manual pull.
        loadHistorySysMsgs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // msgServer is null until fillData has run, so the observer is registered only after
        // initialisation and is removed again in onPause.
        if(msgServer != null) { msgServer.registerObserver(this); }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(msgServer != null) { msgServer.unregisterObserver(this); }
    }

    @Override
    public void update(List<Msg> msgs) {
        // 判断当前ListView是否处于底部
        boolean lastVisible = (listView.getLastVisiblePosition() == msgIds.size()-1);
        // The bottom check above runs before anything is appended, so it reflects the list as the
        // user was viewing it.
        List<Msg> unreadList = new ArrayList<Msg>();
        for(Msg msg : msgs) {
            // Only type 0 messages addressed to this user belong here; messages of any other type
            // or for other users are ignored.
            if(msg.getType() == 0 && msg.getToUID() == user.getId()) {
                // A message that is already listed is not added again, but if its status is still
                // 0 it is still queued to be marked read.
                if (!sysMap.containsKey(msg.getId())) {
                    msgIds.add(msg.getId());
                    sysMap.put(msg.getId(), msg);
                }
                if (msg.getStatus() == 0) {
                    unreadList.add(msg);
                }
            }
        }
        if(!unreadList.isEmpty()) { msgServer.updateReadStatusList(unreadList); }
        adapter.notifyDataSetChanged();
        if(listView != null) { listView.smoothScrollToPosition(0); }
        // When the last row was visible before the update, the selection moves to the new last row
        // so the newest message stays in view.
        if(lastVisible) { listView.setSelection(msgIds.size()-1); }
    }

    private void stopRefresh() {
        listView.setRefreshTime(CalendarUtils.getFormatNowTime());
        listView.stopRefresh();
    }

    // 如果anchorId为0表示之前的list为空，需要将ListView选择到底部
    private void addNewMsgs(int anchorId, List<Msg> list) {
        // Ids that are already present are skipped, so a page that overlaps the current list adds
        // nothing twice.
        for (Msg msg : list) {
            if (!sysMap.containsKey(msg.getId())) {
                msgIds.add(msg.getId());
                sysMap.put(msg.getId(), msg);
            }
        }
        // Sorting by numeric id places the older, newly fetched messages above the existing ones.
        Collections.sort(msgIds, msgComparator);
        adapter.notifyDataSetChanged();
        if(listView != null) { listView.smoothScrollToPosition(0); }
        // The anchor is the id that was at the top before the merge. Example: the list holds [20,
        // 21] and the fetch adds 15 and 16, giving [15, 16, 20, 21]; the selection goes to index
        // 2, so the earlier top row stays put.
        if(anchorId == 0) {
            listView.setSelection(msgIds.size() - 1);
        } else {
            listView.setSelection(msgIds.indexOf(anchorId));
        }
    }

    // 分页加载历史系统消息
    private void loadHistorySysMsgs() {
        if(msgLoader == null) { msgLoader = new HositoryLoader(); }
        // The pageIndex parameter carries a record offset, not a page number. Example: pageNo 1,
        // page size 10 and 3 local messages give pageIndex 13.
        String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_MSG_GET_BY_PAGE
                + "?pageIndex=" + (pageNo*maxPageSize+unReadOffset)
                + "&pageSize=" + maxPageSize + "&fromUID=1" + "&toUID=" + user.getId();
        msgLoader.loadAssessByAsync(url);
    }

    private class HositoryLoader extends Loader<MsgPage> {

        @Override
        public void onSuccess(MsgPage page) {
            super.onSuccess(page);

            List<Msg> msgs = new ArrayList<Msg>();
            // Read before any merge: 0 when the list is empty, otherwise the id at the top of the
            // list.
            int anchorId = msgIds.isEmpty() ? 0 : msgIds.get(0);

            for(Msg msg : page.getDatas()) {
                // 已经在列表里面的
                if(sysMap.containsKey(msg.getId())) { continue; }
                // History accepts types 0, 3 and 4, which is wider than the type 0 filter used for
                // live updates in update.
                if(msg.getToUID() == user.getId() && (msg.getType() == 0 || msg.getType() == 3 || msg.getType() == 4) ) {
                    msgs.add(msg);
                }
            }

            // pageNo also advances when a non-empty page was entirely filtered out, so the next
            // request moves past it. An empty page leaves pageNo unchanged and shows the
            // no-more-messages toast.
            if(!msgs.isEmpty()) {
                addNewMsgs(anchorId, msgs);
                pageNo++;
            } else if(page.getDatas().isEmpty()) {
                showToast("没有更多的系统消息");
            } else {
                pageNo++;
            }
            stopRefresh();
        }

        @Override
        public void onError(String error) {
            // On failure pageNo is not changed, so the next pull asks for the same offset again.
            dismissLoading();
            showToast(error);
            listView.stopRefresh();
        }
    }

    /**
     * Caches the row's child views in the view tag, so recycled rows skip the findViewById
     * lookups.
     */
    private static class ViewHolder {
        private ImageView headImage;
        private TextView nameText;
        private TextView msgText;
        private TextView timeText;
        private TextView hintText;
        private View spaceView;
    }

    private class PersonalMsgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return msgIds.size();
        }

        @Override
        public Object getItem(int position) {
            return sysMap.get(msgIds.get(position));
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id, so ids are not stable across sorts.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder vh;
            if(v == null) {
                v = CtxUtils.inflate(R.layout.item_msg_personal);
                vh = new ViewHolder();
                vh.headImage = (ImageView) v.findViewById(R.id.iv_icon);
                vh.nameText = (TextView) v.findViewById(R.id.tv_name);
                vh.msgText = (TextView) v.findViewById(R.id.tv_msg);
                vh.timeText = (TextView) v.findViewById(R.id.tv_time);
                vh.hintText = (TextView) v.findViewById(R.id.tv_hint);
                vh.spaceView = v.findViewById(R.id.view_space);
                v.setTag(vh);
            } else {
                vh = (ViewHolder) v.getTag();
            }

            // The spacer is visible only on the top row; it is hidden explicitly on every other
            // row, because a recycled view may carry the visible state from an earlier position.
            if(position == 0) { vh.spaceView.setVisibility(View.VISIBLE); }
            else { vh.spaceView.setVisibility(View.GONE); }
            Msg msg = sysMap.get(msgIds.get(position));
            // Multi-line is set on every bind, so recycled rows show the full message content.
            vh.msgText.setSingleLine(false);
            vh.msgText.setText(msg.getContent());
            vh.nameText.setText(R.string.htoh_sys_msg_name);
            vh.hintText.setVisibility(View.GONE);
            vh.headImage.setImageResource(R.drawable.ic_launcher);
            vh.timeText.setText(msg.getOperateDate());
            return v;
        }
    }

    /**
     * Orders ids in ascending numeric order. Unboxing means a null id would throw
     * NullPointerException.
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
