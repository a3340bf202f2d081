/*
 * Shows one community post with its comments and lets the user praise, comment on or share it. The
 * post arrives as the "eentry" parcelable; its content and picture go into a
 * CommunityDetailTitleHolder header, and its comments are loaded asynchronously into mAssessList.
 * Submitting a comment posts it through SubmitCommentLoader, and on success it is added locally at
 * the top of the list. A praise bumps the shown count after the server confirms it.
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.net.HttpOperation;
import com.talbeza.widget.CommentDlg;
import com.talbeza.widget.LoadingLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能描述:社区详情
 */
public class CommunityDetailTwoActivity extends BaseActivity implements
		CommentsLoader.AssessLoadListener, SubmitCommentLoader.SubmitCommentListener, SubmitPraiseLoader.SubmitPraiseListener {

	// 头信息部分
	private TextView mTextGood;
	// 底部部分
	private Button mBtnPj;
	private Button mBtnShare;
	private SubmitPraiseLoader submitPraiseLoader;
	private CommentsLoader mAssessLoader;
	private LinkedList<Comment> mAssessList;

	private LoadingLayout mLoadingView;
	private LinearLayout mEmptyView;
	private DataAdapter mDataAdapter;
	private Context mContext;
	private int mTopicid;
	private ListView mListView;
	private ImageView mImgView;
	/**
	 * Both fields keep the pending comment between the submit click and SubmitCommentSuccess,
	 * which builds the local entry from them.
	 */
	private String msubmitCommentDate;
	private String mCommtext;
	private Community mCommunity;
	private boolean isGoodChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_community_detail_two);
		setActivityTitle(R.string.pdetail);
		registerBackBtn();
		mBtnPj = (Button) findViewById(R.id.btn_pj);
		mBtnShare = (Button) findViewById(R.id.btn_pshare);
		mEmptyView = (LinearLayout) findViewById(android.R.id.empty);
		mLoadingView = (LoadingLayout) findViewById(R.id.loading);
		mListView = (ListView) findViewById(R.id.list);
		mTextGood = (TextView) findViewById(R.id.cgood);

		mEmptyView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);

		// Every field used below is read from this Community, so the screen needs the extra put
		// under "eentry".
		mCommunity = (Community) getIntent().getParcelableExtra("eentry");

		TextView cTime = (TextView) findViewById(R.id.ctime);
		TextView cContent = (TextView) findViewById(R.id.ccontent);
		TextView cTitle = (TextView) findViewById(R.id.ctitle);

		int praiseCount = mCommunity.getPraiseCount();
		// When the count is zero or less, the view keeps its layout text.
		if (praiseCount > 0) {
			mTextGood.setText(""+(praiseCount));
		}

		mTopicid = mCommunity.getTopicID();
		cTime.setText(mCommunity.getPublishDate());
		cTitle.setText(mCommunity.getTitle());

		mBtnPj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCommentDlg();
			}
		});
		// 跳转到分享界面
		mBtnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, (getResources()
						.getString(R.string.htoh_community_share_hint)));
				intent.setType("text/plain");
				startActivity(intent);
				
			}
		});
		submitPraiseLoader = new SubmitPraiseLoader(this, this);
		mTextGood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap sends a praise for the current topic and author, stamped with the local
				// time.
				submitPraiseLoader.loadSubmitPraiseByAsync(
						mCommunity.getTopicID(), mCommunity.getAuthor(),
						getNowTime());
			}
		});
		mAssessLoader = new CommentsLoader(mContext, this);
		// The load starts before the list and adapter exist, so LoadSuccess also handles
		// mAssessList and mDataAdapter still being null.
		mAssessLoader.loadAssessByAsync(mTopicid);

		CommunityDetailTitleHolder holder = new CommunityDetailTitleHolder();
		// The header is added before setAdapter because older ListView versions accept header
		// views only before an adapter is set.
		mListView.addHeaderView(holder.getContentView());
		// Index 0 holds the content and index 1 the picture URL, the order
		// CommunityDetailTitleHolder.refresh reads.
		String[] s = new String[2];
		s[0] = mCommunity.getContent();
		s[1] = mCommunity.getPicUrl();
		holder.setData(s);
		
		mAssessList = new LinkedList<Comment>();
		mDataAdapter = new DataAdapter();
		mListView.setAdapter(mDataAdapter);
	}


	/**
	 * Formats the current local time as "yyyy-MM-dd HH:mm:ss", the same pattern used for comment
	 * dates.
	 */
	private String getNowTime() {
		SimpleDateFormat sTimeformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String sTimeLabelString = sTimeformat.format(new Date());
		return sTimeLabelString;
	}


	private void showCommentDlg() {
		final CommentDlg cdlg = new CommentDlg(mContext);
		cdlg.setOkButton(R.string.confirm, new CommentDlg.OnCommBtnClickListener() {

			@Override
			public void onClick(CommentDlg dlg) {
				mCommtext = cdlg.getMessage();
				// The checks run in order: empty text, then network, then profile. On any failure
				// the dialog stays open, so the typed text is kept.
				if (TextUtils.isEmpty(mCommtext)) {
					showToast(R.string.comment_null);
					return;
				}
				if (!HttpOperation.isNetworkAvailable(mContext)) {
					showToast(R.string.no_net);
					return;
				}
				if(com.talbeza.doctor.DoctorApplication.getDoctorBean()==null){
					showToast("请完善个人资料");
					return;
				}
				SubmitCommentLoader submitCommentLoader = new SubmitCommentLoader(mContext,
						CommunityDetailTwoActivity.this);
				long sTimeLabelLong = System.currentTimeMillis();
				SimpleDateFormat sTimeformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				msubmitCommentDate = sTimeformat
						.format(new Date(sTimeLabelLong));
				// The loading indicator stays up until SubmitCommentSuccess, SubmitCommentFailed
				// or onDestroy dismisses it.
				showLoading();
				submitCommentLoader.loadSubmitCommentByAsync(mTopicid,
						mCommtext, com.talbeza.doctor.DoctorApplication.getDoctorBean()
								.getRealName(), msubmitCommentDate);
				dlg.dismiss();
			}
		});
		cdlg.setCancelButton(R.string.cancel, new CommentDlg.OnCommBtnClickListener() {

			@Override
			public void onClick(CommentDlg dlg) {
				dlg.dismiss();
			}
		});
		cdlg.show();
	}

	@Override
	public void LoadSuccess(
			List<Comment> list) {
		// A null or empty result shows the empty view; the header stays in the list.
		if (list != null && list.size() > 0) {
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			if (mAssessList == null) {
				mAssessList = new LinkedList<Comment>(list);
			} else {
				mAssessList.addAll(list);
			}
			if (mDataAdapter == null) {
				mDataAdapter = new DataAdapter();
				mListView.setAdapter(mDataAdapter);
			} else {
				mDataAdapter.notifyDataSetChanged();
			}

		} else {
			// 没有数据
			mEmptyView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void LoadFailed() {
		mLoadingView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		showToast(R.string.load_failed);
	}

	@Override
	public void SubmitCommentSuccess() {
		dismissLoading();
		// The new comment is built locally instead of reloading from the server. The author comes
		// from the doctor profile that was checked before submitting.
		Comment entry = new Comment();
		entry.setAuthor(com.talbeza.doctor.DoctorApplication.getDoctorBean().getRealName());
		entry.setComment(mCommtext);
		entry.setDate(msubmitCommentDate);
		if (mAssessList == null) {
			mAssessList = new LinkedList<Comment>();
		}
		// addFirst puts the newest comment at position 0, above the loaded ones.
		mAssessList.addFirst(entry);
		if (mDataAdapter == null) {
			mDataAdapter = new DataAdapter();
			mListView.setAdapter(mDataAdapter);
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
		} else {
			mDataAdapter.notifyDataSetChanged();
		}

		showToast(R.string.comment_ok);
	}

	@Override
	public void SubmitCommentFailed() {
		dismissLoading();
		showToast(R.string.comment_failed);
	}

	@Override
	protected void onDestroy() {

		dismissLoading();
		super.onDestroy();
	}

	@Override
	public void SubmitPraiseSuccess(String result) {
		// The count is raised by one both on mCommunity and on screen; for example, 5 becomes 6.
		int praiseCount = mCommunity.getPraiseCount();
		mCommunity.setPraiseCount(praiseCount + 1);
		
		praiseCount = praiseCount + 1;
		mTextGood.setText(""+praiseCount);

		showToast(result);
	}

	@Override
	public void SubmitPraiseFailed(String failed) {
		showToast(failed);
	}

	/**
	 * 功能描述:评论数据加载适配器
	 */
	private class DataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAssessList.size();
		}

		@Override
		public Comment getItem(int position) {
			return mAssessList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CacheItem holder;
			if (convertView == null) {
				convertView = View
						.inflate(mContext, R.layout.layout_pj_item, null);
				holder = new CacheItem();
				holder.pAuthor = (TextView) convertView
						.findViewById(R.id.tauthor);
				holder.pContent = (TextView) convertView
						.findViewById(R.id.tcontent);
				holder.pTime = (TextView) convertView.findViewById(R.id.ttime);
				convertView.setTag(holder);
			} else {
				holder = (CacheItem) convertView.getTag();
			}
			Comment item = getItem(position);
			// A literal "null" string, in any case, is treated the same as a missing author.
			if (item.getAuthor() != null
					&& !"null".equalsIgnoreCase(item.getAuthor())) {
				holder.pAuthor.setText(item.getAuthor());
			} else {
				holder.pAuthor.setText(R.string.no_name_user);
			}
			holder.pTime.setText(item.getDate());
			holder.pContent.setText(item.getComment());
			return convertView;
		}

	}

	/**
	 * 功能描述: CacheItem
	 */
	private static class CacheItem {
		TextView pAuthor;
		TextView pContent;
		TextView pTime;
	}
}
