/*
 * Lists the senders with unread messages for the current user, one row per sender showing an
 * unread count and a message. fillData looks up a cached URL record for the user. For each user
 * linked to that record it queries the unread messages sent to the current user, keeping only
 * senders that have at least one. While resumed the fragment is registered as a message observer,
 * and each update rebuilds the list and refreshes the adapter. Tapping a row opens ShowMsgActivity
 * with the sender's id.
 */
package com.talbeza.doctor.msg;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.UserUtils;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.msg.Msg;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.msg.MsgObserver;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.db.user.cache.UserServer;
import com.talbeza.utils.CtxUtils;
import com.talbeza.widget.MListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人消息展示类
 * 
 */
public class MsgPersonalFrg extends BaseFrg implements MsgObserver {

	private MListView listView;
	private BaseAdapter adapter;
	private MsgDBServer msgServer;
	/**
	 * Rebuilt in place by initUnreadUserData; the adapter and the click listener read it by
	 * position.
	 */
	private List<UnreadUser> unreadUsers;

	private UserCache user;
	private UrlCache urlCache;

	@Override
	public void initView(View view) {
		listView = (MListView) view.findViewById(R.id.lv);
	}

	@Override
	public void fillData() {
		user = getNowUser();
		// The URL record for this user's list comes from the local database; a null result leaves
		// the list empty.
		urlCache = BaseDBServer.getInstance(getActivity()).queryUrl(
				Url.getDprsUrl(user.getId()));

		msgServer = MsgDBServer.getInstance(getActivity());
		unreadUsers = new ArrayList<UnreadUser>();
		initUnreadUserData();

		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);

		adapter = new PersonalMsgAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts the header views so the list position maps to an index in unreadUsers,
				// e.g. with one header the first row at position 1 maps to index 0.
				int newPos = position - listView.getHeaderViewsCount();
				Intent intent = new Intent(getActivity(), ShowMsgActivity.class);
				intent.putExtra("uid", unreadUsers.get(newPos).getUser()
						.getId());
				startActivity(intent);
			}
		});
	}

	private void initUnreadUserData() {
		unreadUsers.clear();

		// Without a cached URL record no users can be queried, so the list stays empty after the
		// clear.
		if (urlCache == null) {
			return;
		}

		List<UserCache> users = UserServer.getInstance(getActivity())
				.queryByUrlCache(urlCache.get_id());
		for (UserCache cache : users) {
			List<Msg> msgs = msgServer.queryUnreadMsgsByToUIDAndFromUID(
					user.getId(), cache.getId());
			// Senders with no unread messages are dropped, so every kept entry holds at least one
			// message.
			if (!msgs.isEmpty()) {
				unreadUsers.add(new UnreadUser(cache, msgs));
			}
		}
	}

	private class PersonalMsgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return unreadUsers.size();
		}

		@Override
		public Object getItem(int position) {
			return unreadUsers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = CtxUtils.inflate(R.layout.item_msg_personal);
				holder = new ViewHolder();

				holder.headImage = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.msgText = (TextView) convertView
						.findViewById(R.id.tv_msg);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.hintText = (TextView) convertView
						.findViewById(R.id.tv_hint);
				holder.spaceView = convertView
						.findViewById(R.id.view_space);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 仅第一项显示顶部间隔
			if (position == 0) {
				holder.spaceView.setVisibility(View.VISIBLE);
			} else {
				holder.spaceView.setVisibility(View.GONE);
			}

			UnreadUser unreadUser = unreadUsers.get(position);
			UserCache user = unreadUser.getUser();
			
			// 设置图片
			int headPic = UserUtils.getUserHeadPic("" + user.getSex(),
					user.getBrithday(), R.drawable.male_20);
			// 设置名字
			holder.nameText.setText(user.getShowName());
			holder.headImage.setImageResource(headPic);

			// 设置消息提示数目
			int unreadNum = unreadUser.getMsgs().size();
			if (unreadNum > 0) {
				holder.hintText.setVisibility(View.VISIBLE);
				// Counts above 99 are capped in the badge, e.g. 150 shows "99+" and 42 shows "42".
				if (unreadNum > 99) {
					holder.hintText.setText("99+");
				} else {
					holder.hintText.setText(unreadNum + "");
				}
			} else {
				holder.hintText.setVisibility(View.GONE);
			}

			// 设置消息
			Msg msg = unreadUser.getMsgs().get(0);
			if (msg != null) {
				holder.msgText.setText(msg.getContent());
				holder.timeText.setText(msg.getOperateDate());
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		private TextView nameText;
		private TextView timeText;
		private TextView msgText;
		private TextView hintText;
		private ImageView headImage;
		private View spaceView;
	}

	@Override
	public void update(List<Msg> msgs) {
		// 更新未读消息数据
		initUnreadUserData();
		// The list is rebuilt before notifying, so the adapter's count and rows match the new
		// data.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (msgServer != null) {
			// Registration follows the resume and pause cycle, so updates arrive only while the
			// fragment is resumed; the null check covers a resume before fillData has set
			// msgServer.
			msgServer.registerObserver(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (msgServer != null) {
			msgServer.unregisterObserver(this);
		}
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.frg_msg_list;
	}
}
