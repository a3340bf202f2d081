/*
 * Second step of a doctor-profile form: it loads the user's last saved profile from the local
 * database to prefill three certificate fields and two certificate images, then validates the
 * input and uploads it with the images. Tapping an image opens PhotosActivity for a single pick.
 * onActivityResult hands the picked path to a Compresser, whose success callback stores the result
 * in docPicPath or docPagerPath. submit() reads those paths, or copies earlier uploads from the
 * image disk cache, checks every field and posts a multipart request through a Loader. On success
 * the local record is replaced with the server's copy and MainActivity is opened.
 */
package com.talbeza.doctor.main.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.talbeza.utils.FileUtils;
import com.talbeza.utils.PatternUtil;
import com.talbeza.utils.Utils;

import java.io.File;
import java.util.Date;
import java.util.List;

public class DoctorInfoTwoActvitiy extends DocInfoTwoBaseActvitiy implements
		View.OnClickListener {

	private EditText doctorPaperNOEdit;// 执业医师资格证书编码
	private EditText doctorPaperRAEdit;// 执业医师证注册机构
	private EditText doctorPaperRegNOEdit;// 执业医师处方权注册号
	private TextView orgText;// 所在机构

	private ImageView doctorPicImage;// 执业医师证图片
	private ImageView doctorPagerImage;// 职称证书图片

	/**
	 * Request codes passed to the picker so onActivityResult knows which of the two images a
	 * result belongs to.
	 */
	private static final int REQUEST_DOC_PIC = 0X64;
	private static final int REQUEST_DOC_PAGER = 0x65;

	private Button submitBtn;
	private DocInfoDBServer docServer;
	private DoctorBean lastDoc;
	private DoctorBean doctor;
	private Loader<DoctorBeanSingle> submitLoader;
	/**
	 * Set when the user picks a new doctor-certificate image; isChangePhoto is the same for the
	 * title-certificate image.
	 */
	private boolean isChangePic;
	private boolean isChangePhoto;
	private boolean isChange;
	private Compresser compresser;
	private Compresser compresserPager;

	/**
	 * Local file paths sent as upload files; filled either by a compressor callback or by copying
	 * a cached earlier upload in submit().
	 */
	private String docPicPath;
	private String docPagerPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_doctor_info_two_two);
		setActivityTitle("医生资料2");
		registerBackBtn();
		// Defaults to true when the extra is absent, so the "change at least one item" check in
		// submit() only applies when the caller passes false.
		isChange = getIntent().getBooleanExtra("isChange", true);
		docServer = DocInfoDBServer.getInstance(this);
		// The first stored record for this user becomes the baseline; an empty list leaves lastDoc
		// null and the form blank.
		List<DoctorBean> docs = docServer.query(user.getId());
		if (docs.size() > 0) {
			lastDoc = docs.get(0);
		}
		// Bean from the previous step; submit() adds this page's fields to it before upload.
		doctor = getIntent().getParcelableExtra("doctor");
		initView();
		fillData();
		loadOrgInfo();
	}

	private void fillData() {
		if (lastDoc != null) {
			doctorPaperNOEdit.setText(lastDoc.getDoctorPaperNO());
			doctorPaperRAEdit.setText(lastDoc.getDoctorPaperRA());
			doctorPaperRegNOEdit.setText(lastDoc.getDoctorPaperRegNO());

			// Shows the previously uploaded images from their server URLs, which also puts them in
			// the disk cache that submit() reads.
			imageLoader.displayImage(lastDoc.getDoctorPhotoURL(), doctorPicImage, options);
			imageLoader.displayImage(lastDoc.getProfessionalPhotoURL(), doctorPagerImage, options);
		}
	}

	private void initView() {
		doctorPaperNOEdit = (EditText) findViewById(R.id.tv_doc_id);
		doctorPaperRAEdit = (EditText) findViewById(R.id.tv_doc_register_institution);
		doctorPaperRegNOEdit = (EditText) findViewById(R.id.tv_doc_register_id);
		doctorPicImage = (ImageView) findViewById(R.id.iv_doc_pic);
		doctorPicImage.setOnClickListener(this);
		doctorPagerImage = (ImageView) findViewById(R.id.iv_doc_card_pic);
		doctorPagerImage.setOnClickListener(this);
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
		// A null name is shown as empty text.
		orgText.setText(orgName == null ? "" : orgName);
	}

	// 提交
	private void submit() {
		if (lastDoc != null) {
			// No new picture was picked but one was uploaded before, so the cached download is
			// copied to a local file for re-upload. If it is not cached yet, the display call
			// starts the download and the user is asked to retry; submit stops before any
			// validation.
			if (docPicPath == null && !Utils.isNull(lastDoc.getDoctorPhotoURL())) {
				// 沿用已上传的图片：从图片磁盘缓存中复制一份
				File imgFile = imageLoader.getDiskCache().get(lastDoc.getDoctorPhotoURL());
				if (imgFile == null) {
					imageLoader.displayImage(lastDoc.getDoctorPhotoURL(), doctorPicImage, options);
					showToast("请稍后重试");
					return;
				}
				// Fixed name in the app cache dir, so each submit overwrites the previous copy.
				File file = new File(getCacheDir(), "docPic.jpg");
				FileUtils.copyFile(imgFile, file);
				docPicPath = file.getAbsolutePath();
			}

			if (docPagerPath == null && !Utils.isNull(lastDoc.getProfessionalPhotoURL())) {
				File imgFile = imageLoader.getDiskCache().get(lastDoc.getProfessionalPhotoURL());
				if (imgFile == null) {
					imageLoader.displayImage(lastDoc.getProfessionalPhotoURL(),
							doctorPagerImage, options);
					showToast("请稍后重试");
					return;
				}
				File file = new File(getCacheDir(), "docPager.jpg");
				FileUtils.copyFile(imgFile, file);
				docPagerPath = file.getAbsolutePath();
			}
		}

		String docCode = doctorPaperNOEdit.getText().toString().trim();// 医师资格证书编码
		if (TextUtils.isEmpty(docCode)) {
			showToast("请输入医师资格证书编码");
			return;
		}
		// Only 24- or 27-character codes pass; for example a 20-character code is rejected.
		if (docCode.length() != 24 && docCode.length() != 27) {
			showToast("请输入正确的医师资格证书编码");
			return;
		}

		String docOrg = doctorPaperRAEdit.getText().toString().trim();// 执业医师证注册机构
		if (TextUtils.isEmpty(docOrg)) {
			showToast("请输入执业医师证注册机构");
			return;
		}
		// The toast text states the allowed set: Chinese characters, letters, digits and
		// underscore.
		if (!PatternUtil.isLegal(docOrg)) {
			showToast("执业医师证注册机构名称只能包含:中文汉字、英文字母、数字、下划线");
			return;
		}

		// The prescription registration number is optional and is not checked.
		String docRegId = doctorPaperRegNOEdit.getText().toString().trim();// 执业医师处方权注册号

		Log.e("submit: ", "docPicPath"+docPicPath);
		Log.e("submit: ", "docPagerPath"+docPagerPath);

		if (lastDoc != null) {
			Log.e("submit: ", "lastDoc.getDoctorPhotoURL()"+Utils.isNull(lastDoc.getDoctorPhotoURL()));

			Log.e("submit: ", "lastDoc.getProfessionalPhotoURL()"+Utils.isNull(lastDoc.getProfessionalPhotoURL()));
		}
		if (docPicPath == null || docPicPath.isEmpty()) {
			showToast("请添加执业医师证图片");
			return;
		}
		// A non-empty docPicPath with lastDoc null can only come from the compressor, and
		// isChangePic was already set true before that, so the short-circuit keeps lastDoc from
		// being dereferenced when it is null.
		if (!isChangePic && Utils.isNull(lastDoc.getDoctorPhotoURL())) {
			showToast("请添加执业医师证图片");
			return;
		}

		if (docPagerPath == null || docPagerPath.isEmpty()) {
			showToast("请添加职称证书图片");
			return;
		}
		if (!isChangePhoto && Utils.isNull(lastDoc.getProfessionalPhotoURL())) {
			showToast("请添加职称证书图片");
			return;
		}

		// Values are written into the bean so createParmasMap and createParmasFilesMap below
		// include them.
		doctor.setDoctorPaperNO(docCode);
		doctor.setDoctorPaperRA(docOrg);
		doctor.setDoctorPaperRegNO(docRegId);

		doctor.setDoctorPhoto(docPicPath);
		doctor.setProfessionalPhoto(docPagerPath);

		// Blocks an unchanged resubmit only when the caller passed isChange false and no new image
		// was picked, because picking an image sets isChange true.
		if (lastDoc != null && !doctor.isChange(lastDoc) && !isChange) {
			showToast("请至少改变一项数据");
			return;
		}

		// The loader is created once and reused on later submits.
		if (submitLoader == null) {
			submitLoader = new Loader<DoctorBeanSingle>() {
				@Override
				public void onSuccess(DoctorBeanSingle doc) {
					super.onSuccess(doc);
					dismissLoading();
					showToast("提交成功,请耐心等待");
					// The old local record is removed and the server's version is stored, so the
					// next visit prefills from what was accepted.
					docServer.deleteTemp(user.getId());
					DoctorBean doctor = doc.createDoctorBean();
					doctor.setDoctorUID(user.getId());
					docServer.insert(doctor);
					finish();
					startActivity(new Intent(DoctorInfoTwoActvitiy.this, MainActivity.class));
				}

				@Override
				public void onError(String msg) {
					super.onError(msg);
					dismissLoading();
					showToast(msg);
				}
			};
		}
		String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_DOC_INFO;
		showLoading();
		submitLoader.loadAssessByPostAsyncForFiles(url, doctor.createParmasMap(),
				doctor.createParmasFilesMap());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the first checked path is used; the picker was opened with max 1. A missing or
		// empty list shows a failure toast.
		if (requestCode == REQUEST_DOC_PIC && resultCode == RESULT_OK) {
			List<String> checkedPics = data
					.getStringArrayListExtra("checked_urls");
			if (checkedPics == null || checkedPics.size() == 0) {
				showToast("选择图片失败");
				return;
			}
			// Marks a user change so the unchanged-data and image checks in submit() pass.
			isChangePic = true;
			isChange = true;
			startCompress(checkedPics.get(0));
		}

		if (requestCode == REQUEST_DOC_PAGER && resultCode == RESULT_OK) {
			List<String> checkedPics = data
					.getStringArrayListExtra("checked_urls");
			if (checkedPics == null || checkedPics.size() == 0) {
				showToast("选择图片失败");
				return;
			}

			isChange = true;
			isChangePhoto = true;
			startPagerCompress(checkedPics.get(0));
		}
	}

	private void showAllPic(int requestCode) {
		Intent i = new Intent(this, PhotosActivity.class);
		i.putExtra("max", 1);
		startActivityForResult(i, requestCode);
	}

	/**
	 * Compresses the picked doctor-certificate image into the "temp" cache directory under the
	 * same file name. If the source already lives there, a millisecond timestamp is added before
	 * the extension so output does not overwrite input, for example /a.jpg becomes
	 * /a_<millis>.jpg.
	 */
	private void startCompress(String path) {
		File dir = CacheFileUtils.getFileDir(CtxUtils.getCtx(), "temp");
		compresser = new Compresser() {
			@Override
			public void onSuccess(String path) {
				super.onSuccess(path);
				dismissLoading();
				// From here on submit() uploads the compressed file instead of the original.
				docPicPath = path;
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
								imageLoader.displayImage("file://" + docPicPath, doctorPicImage,
										options);
							}
						});
					}
				}).start();
			}

			@Override
			public void onFaild(String errMsg) {
				super.onFaild(errMsg);
				dismissLoading();
				showToast(errMsg);
			}
		};
		showLoading("图片正在处理中");
		// The name keeps its leading slash, for example "/a.jpg", and new File(dir, name) still
		// resolves it inside dir.
		String name = path.substring(path.lastIndexOf("/"));
		File file = new File(dir, name);
		if (path.equals(file.getAbsolutePath())) {
			StringBuilder builder = new StringBuilder();
			if (name.contains(".")) {
				builder.append(name.substring(0, name.lastIndexOf(".")));
			    builder.append("_");
			    builder.append(new Date().getTime());
			    builder.append(name.substring(name.lastIndexOf(".")));
			} else {
				builder.append("_");
				builder.append(new Date().getTime());
			}
			file = new File(dir, builder.toString());
		}
		File img = new File(path);
		// The third argument is 500 * 1024 = 512000, a size given in bytes.
		compresser.compress(img, file, 500 * 1024);
	}

	/**
	 * Same flow as startCompress for the title-certificate image, storing the result in
	 * docPagerPath and showing it in doctorPagerImage.
	 */
	private void startPagerCompress(String path) {
		File dir = CacheFileUtils.getFileDir(CtxUtils.getCtx(), "temp");
		compresserPager = new Compresser() {
			@Override
			public void onSuccess(String path) {
				super.onSuccess(path);
				dismissLoading();
				docPagerPath = path;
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
								imageLoader.displayImage("file://" + docPagerPath, doctorPagerImage,
										options);
							}
						});
					}
				}).start();
			}

			@Override
			public void onFaild(String errMsg) {
				super.onFaild(errMsg);
				dismissLoading();
				showToast(errMsg);
			}
		};
		showLoading("图片正在处理中");
		String name = path.substring(path.lastIndexOf("/"));
		File file = new File(dir, name);
		if (path.equals(file.getAbsolutePath())) {
			StringBuilder builder = new StringBuilder();
			if (name.contains(".")) {
				builder.append(name.substring(0, name.lastIndexOf(".")));
				builder.append("_");
				builder.append(new Date().getTime());
				builder.append(name.substring(name.lastIndexOf(".")));
			} else {
				builder.append("_");
				builder.append(new Date().getTime());
			}
			file = new File(dir, builder.toString());
		}
		File img = new File(path);
		compresserPager.compress(img, file, 500 * 1024);
	}

}
