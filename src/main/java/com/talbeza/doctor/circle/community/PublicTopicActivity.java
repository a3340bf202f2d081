/*
 * Screen for composing and publishing a community topic. The user picks a section from a dialog
 * listing the categories passed in the "tabs" extra, enters a title and content, and may attach a
 * picture from the camera or the gallery. The publish button checks the section, title, content
 * and network, in that order. It then hands everything to SubmitTopicLoader, together with the
 * current user's display name and a formatted timestamp. On success the screen returns RESULT_OK
 * and closes; on failure it stays open so the user can try again.
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.circle.TabCategory;
import com.talbeza.net.HttpOperation;
import com.talbeza.widget.ChoosePicDlg;
import com.talbeza.widget.TopicSectionDlg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PublicTopicActivity extends BaseActivity implements
		SubmitTopicLoader.SubmitTopicListener {

	private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private final int FILE_IMAGE_ACTIVITY_REQUEST_CODE = 101;

	private Button mSectionView;
	private EditText mTitleView;
	private EditText mContentView;
	private ImageView mImgView;
	private Context mContext;
	private ArrayList<TabCategory> mSections;
	/**
	 * A value of -1 means no section has been chosen yet; the publish check relies on this.
	 */
	private int mSectionId = -1;
	/**
	 * Null until a picture is attached; either picture source sets it.
	 */
	private Uri mImgUrl = null;
	/**
	 * Flag sent with the submission: 1 after a camera capture saved to a file, and 0 for a gallery
	 * pick or no picture.
	 */
	private int photoPath = 0;
	private SubmitTopicLoader mLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_topic);
		setActivityTitle(R.string.public_topic);
		registerBackBtn();
		mContext = this;
		// The extra is passed straight to the section dialog as received.
		mSections = getIntent().getParcelableArrayListExtra("tabs");
		mImgView = (ImageView) findViewById(R.id.pic);
		mSectionView = (Button) findViewById(R.id.tsection);
		mTitleView = (EditText) findViewById(R.id.ttitle);
		mContentView = (EditText) findViewById(R.id.tcontent);
		if (mLoader == null) {
			mLoader = new SubmitTopicLoader(getApplicationContext(), this);
		}
		mSectionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSectionDlg();
			}
		});
		mImgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChooseDlg();
			}
		});
		Button btntopublic = (Button) findViewById(R.id.btn_public);
		btntopublic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each check stops at the first problem with its own toast, so a single tap shows
				// only one message.
				if (mSectionId == -1) {
					showToast(R.string.hint_topic);
					return;
				}
				String title = mTitleView.getText().toString();
				if (TextUtils.isEmpty(title)) {
					showToast(R.string.title_null);
					return;
				}

				String content = mContentView.getText().toString();
				if (TextUtils.isEmpty(content)) {
					showToast(R.string.content_null);
					return;
				}
				if (!HttpOperation.isNetworkAvailable(getApplicationContext())) {
					showToast(R.string.no_net);
					return;
				}
				// The timestamp is formatted as year-month-day hour:minute:second using the
				// device's default locale and time zone.
				final long time = System.currentTimeMillis();
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String datestring = formatter.format(new Date(time));
				// The loading indicator is dismissed by either loader callback, or by onDestroy if
				// the screen closes first.
				showLoading();
				mLoader.loadSubmitTopicByAsync(mSectionId, title, content,
						mImgUrl, getNowUser().getShowName(), datestring,
						photoPath);
			}
		});

	}

	@Override
	public void SubmitTopicSuccess() {
		dismissLoading();
		showToast(R.string.public_ok);
		// RESULT_OK tells the calling screen that a topic was published.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void SubmitTopicFailed() {
		dismissLoading();
		showToast(R.string.public_failed);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the loading indicator in case the activity is destroyed while a submission is
		// still running.
		dismissLoading();
		super.onDestroy();
	}

	private void showChooseDlg() {
		final ChoosePicDlg dlg = new ChoosePicDlg(this);
		dlg.setCameraButton(new ChoosePicDlg.OnChooseBtnClickListener() {
			@Override
			public void onClick(ChoosePicDlg dlg) {
				// With no output URI set, the camera app returns only a small thumbnail bitmap in
				// the "data" extra, and that is what onActivityResult reads.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent,
						CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
				dlg.dismiss();
			}
		});
		dlg.setFileButton(new ChoosePicDlg.OnChooseBtnClickListener() {

			@Override
			public void onClick(ChoosePicDlg dlg) {
				Intent inte_canshu = new Intent();
				inte_canshu.setType("image/*");
				inte_canshu.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(inte_canshu,
						FILE_IMAGE_ACTIVITY_REQUEST_CODE);
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the current picture and flag unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap bitmap = (Bitmap) bundle.get("data");
					final SimpleDateFormat format = new SimpleDateFormat(
							"yyyyMMddHHmmssSSS");
					final Date d = new Date();
					// The file name carries a timestamp down to the millisecond, so repeated
					// captures do not overwrite each other; the saved path then becomes mImgUrl.
					final String str = "topicPic" + format.format(d) + ".jpg";
					final String path = SaveBitmap.saveBitmap(str, bitmap);
					mImgUrl = Uri.parse(path);
					mImgView.setImageURI(mImgUrl);
					photoPath = 1;
				}
				break;
			case FILE_IMAGE_ACTIVITY_REQUEST_CODE:
				// The loader resolves the gallery URI to a file path, which is then decoded at
				// half width and half height (inSampleSize 2) to reduce memory for the preview.
				mImgUrl = data.getData();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				String path = mLoader.getAbsolutePath(mContext, mImgUrl);
				Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				mImgView.setImageBitmap(bitmap);
				photoPath = 0;
				break;
			}
		}
	}

	/**
	 * Choosing an item stores its id as the section to publish under and shows its name on the
	 * section button.
	 */
	private void showSectionDlg() {
		final TopicSectionDlg dlg = new TopicSectionDlg(this, mSections);
		ListView listView = dlg.getListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TabCategory category = dlg.getAdapter().getItem(position);
				String tile = category.getName();
				mSectionId = category.getId();
				mSectionView.setText(tile);
				dlg.dismiss();
			}
		});
		dlg.show();
	}

}
