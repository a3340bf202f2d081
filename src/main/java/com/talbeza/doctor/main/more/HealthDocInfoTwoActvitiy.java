/*
 * Collects a health-manager certificate number and certificate photo, prefilled from the current
 * user's first locally stored record of type 2, and posts them with the DoctorBean passed in the
 * intent as a request carrying files. A photo picked through PhotosActivity is compressed into the
 * cache "temp" directory, and the resulting path is kept in docPicPath, which submit reads. If no
 * new photo was picked, submit falls back to the image loader's disk-cache file for the previous
 * photo. On success the local record is replaced with the server's copy and MainActivity is
 * opened.
 */
package com.talbeza.doctor.main.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.bean.DoctorBean;
import com.talbeza.doctor.bean.DoctorBeanSingle;
import com.talbeza.doctor.bitmap.Compresser;
import com.talbeza.doctor.db.info.DocInfoDBServer;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.doctor.main.MainActivity;
import com.talbeza.doctor.photo.PhotosActivity;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.Loader;
import com.talbeza.utils.CacheFileUtils;
import com.talbeza.utils.CtxUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Date;
import java.util.List;

public class HealthDocInfoTwoActvitiy extends DocInfoTwoBaseActvitiy implements View.OnClickListener {
	private ImageView doctorPicImage;
	private Button submitBtn;
	/**
	 * Request codes passed to PhotosActivity and handed back to onActivityResult to tell the two
	 * pickers apart.
	 */
	private static final int REQUEST_DOC_PIC = 100;
	private static final int REQUEST_DOC_PAGER = 101;

	/**
	 * Read from the intent with a default of true; when false, submit refuses data equal to
	 * lastDoc, and picking a new photo sets it back to true.
	 */
	private boolean isChange;
	/**
	 * Local file path of the photo to upload; it stays null until a compressed photo arrives or
	 * submit finds the previous photo in the disk cache.
	 */
	private String docPicPath;
	private DoctorBean doctor;
	private DocInfoDBServer docServer;
	/**
	 * Previously saved record used for prefilling and change detection; null when the user has no
	 * stored record of type 2.
	 */
	private DoctorBean lastDoc;
	private EditText doctorPaperNOEdit;

	private Compresser compresser;
	private TextView orgText;
	private Loader<DoctorBeanSingle> submitLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_health_doctor_info_two);
		setActivityTitle("健康管理师资料2");
		registerBackBtn();
		isChange = getIntent().getBooleanExtra("isChange", true);
		docServer = DocInfoDBServer.getInstance(this);
		// Only the first match is used; an empty list leaves lastDoc null, so fillData does
		// nothing and submit skips its change check.
		List<DoctorBean> lastDocs = docServer.queryByType(user.getId(), 2);
		if (lastDocs.size() > 0)
			lastDoc = lastDocs.get(0);
		// submit writes into this bean without a null check, so the intent must carry it.
		doctor = getIntent().getParcelableExtra("doctor");
		initView();
		fillData();
		loadOrgInfo();
	}

	private void fillData() {
		if (lastDoc != null) {
			doctorPaperNOEdit.setText(lastDoc.getDoctorPaperNO());
			imageLoader.displayImage(lastDoc.getDoctorPhotoURL(),
					doctorPicImage, options);
		}
	}

	private void initView() {
		doctorPaperNOEdit = (EditText) findViewById(R.id.tv_doc_id);
		doctorPicImage = (ImageView) findViewById(R.id.iv_doc_pic);
		doctorPicImage.setOnClickListener(this);
		submitBtn = (Button) findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(this);
		orgText = (TextView) findViewById(R.id.tv_doc_org);
		orgText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submit();
			break;
		case R.id.iv_doc_pic:
			showAllPic(REQUEST_DOC_PIC);
			break;
		case R.id.iv_doc_card_pic:
			showAllPic(REQUEST_DOC_PAGER);
			break;
		case R.id.tv_doc_org:
			changeUserOrg();
			break;
		}
	}

	@Override
	protected void fillOrgText(String orgName) {
		super.fillOrgText(orgName);
		// A null organisation name is shown as empty text rather than the string "null".
		orgText.setText(orgName == null ? "" : orgName);
	}

	private void submit() {
		// Runs only when the user kept the old photo; the previous photo's URL is looked up in the
		// image loader's disk cache to get a file that can be uploaded.
		if (lastDoc != null && docPicPath == null) {
			File file = imageLoader.getDiskCache().get(
					lastDoc.getDoctorPhotoURL());
			// Not cached yet: a display load is started with a toast, docPicPath stays null, and
			// this call stops at the photo check below, so the user has to submit again after the
			// image has loaded.
			if (file == null) {
				imageLoader.displayImage(lastDoc.getDoctorPhotoURL(),
						doctorPicImage, options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								showToast("正在加载图片，请稍后");

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			} else {
				docPicPath = file.getAbsolutePath();
			}
		}

		// Trimmed first, so a number made only of spaces counts as empty.
		String DoctorPaperNO = doctorPaperNOEdit.getText().toString().trim();

		if (TextUtils.isEmpty(DoctorPaperNO)) {
			showToast("请输入健康管理师资格证书编号");
			return;
		}

		if (TextUtils.isEmpty(docPicPath)) {
			showToast("请添加健康管理师资格证书图片");
			return;
		}

		doctor.setDoctorPaperNO(DoctorPaperNO);
		doctor.setDoctorPhoto(docPicPath);

		// With a previous record and unchanged data, submission is blocked only when isChange is
		// false; with isChange true, identical data is still sent.
		if (lastDoc != null) {
			if (!doctor.isChangeHealth(lastDoc)) {
				if (!isChange) {
					showToast("请至少改变一项数据");
					return;
				}
			}
		}
		// Created once and reused, so repeated submits share the same callbacks.
		if (submitLoader == null)
			submitLoader = new Loader<DoctorBeanSingle>() {

				@Override
				public void onSuccess(DoctorBeanSingle t) {
					super.onSuccess(t);
					dismissLoading();
					showToast("提交成功,请耐心等待");
					// The temporary local record is deleted before the server's version is
					// inserted under the user's id, so the next visit prefills from what the
					// server returned.
					docServer.deleteTemp(user.getId());
					DoctorBean bean = t.createDoctorBean();
					bean.setDoctorUID(user.getId());
					docServer.insert(bean);
					finish();
					startActivity(new Intent(HealthDocInfoTwoActvitiy.this,
							MainActivity.class));
				}

				@Override
				public void onError(String msg) {
					super.onError(msg);
					dismissLoading();
					showToast(msg);
				}
			};

		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_INFO;
		showLoading();
		submitLoader.loadAssessByPostAsyncForFiles(url,
				doctor.createHealthParmasMap(),
				doctor.createHealthParmasFilesMap());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_DOC_PIC && resultCode == RESULT_OK) {
			// PhotosActivity is opened with max 1, so only the first checked path is used; a null
			// or empty list counts as a failed pick.
			List<String> list = data.getStringArrayListExtra("checked_urls");
			if (list == null || list.size() == 0) {
				showToast("选择图片失败");
				return;
			}
			// Set before compression, so a new photo lets submit go ahead even when the other
			// fields match lastDoc.
			isChange = true;
			startCompress(list.get(0));
		}
	}

	private void showAllPic(int requestCode) {
		Intent intent = new Intent(this, PhotosActivity.class);
		intent.putExtra("max", 1);
		startActivityForResult(intent, requestCode);
	}

	private void startCompress(String path) {
		File tempDir = CacheFileUtils.getFileDir(CtxUtils.getCtx(), "temp");
		compresser = new Compresser() {

			@Override
			public void onSuccess(String path) {
				super.onSuccess(path);
				dismissLoading();
				docPicPath = path;
				// The half-second pause runs on a worker thread so the main thread is not blocked,
				// and the display call is posted back with runOnUiThread because views may only be
				// touched there.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								imageLoader.displayImage("file://" + docPicPath,
										doctorPicImage, options);
							}
						});
					}
				}).start();
			}

			@Override
			public void onFaild(String msg) {
				super.onFaild(msg);
				dismissLoading();
				showToast(msg);
			}

		};
		showLoading("图片正在处理中");
		// The substring keeps the leading slash, for example "/sdcard/a/b.jpg" gives "/b.jpg", and
		// new File(tempDir, "/b.jpg") still resolves inside tempDir.
		String fileName = path.substring(path.lastIndexOf("/"));
		File outFile = new File(tempDir, fileName);
		// If the picked file already sits in tempDir under the same name, a timestamp is inserted
		// so the compressor does not write over its own input, for example "/b.jpg" becomes
		// "/b_<millis>.jpg"; a name without a dot becomes "_<millis>".
		if (path.equals(outFile.getAbsolutePath())) {
			StringBuilder sb = new StringBuilder();
			if (fileName.contains(".")) {
				sb.append(fileName.substring(0,
						fileName.lastIndexOf(".")));
				sb.append("_");
				sb.append(new Date().getTime());
				sb.append(fileName.substring(fileName.lastIndexOf(".")));
			} else {
				sb.append("_");
				sb.append(new Date().getTime());
			}
			outFile = new File(tempDir, sb.toString());
		}
		File inFile = new File(path);
		compresser.compress(inFile, outFile, 512000L);
	}
}
