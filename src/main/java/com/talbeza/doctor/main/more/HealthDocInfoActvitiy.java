/*
 * Collects a health manager's profile (name, sex, birthday, region, specialty, head photo) and
 * passes it as a DoctorBean to HealthDocInfoTwoActvitiy. onCreate loads the first stored type-2
 * record for the current user. If there is one, its audit status and fields are shown; otherwise a
 * locally saved draft is restored. The region comes back from SelectorActivity as an "addr" extra,
 * read in onResume after onNewIntent, and the photo comes from PhotosActivity through
 * onActivityResult and a Compresser. nextStep validates the fields, fills gaps from the record or
 * draft, saves a draft for new profiles and starts the second screen.
 */
package com.talbeza.doctor.main.more;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.bean.DoctorBean;
import com.talbeza.doctor.bitmap.Compresser;
import com.talbeza.doctor.db.info.DocInfoDBServer;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.main.more.addr.SelectorActivity;
import com.talbeza.doctor.photo.PhotosActivity;
import com.talbeza.utils.CacheFileUtils;
import com.talbeza.utils.CalendarUtils;
import com.talbeza.utils.CtxUtils;
import com.talbeza.utils.FileUtils;
import com.talbeza.utils.PatternUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HealthDocInfoActvitiy extends BaseActivity implements
		View.OnClickListener {

	private static final int REQUEST_FRONT_CAMERA = 100;
	/**
	 * Request code passed to startActivityForResult in showAllPic and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_CHECK_PIC = 101;
	private TextView infoHintText;
	private EditText nameEdit;
	private RadioButton maleRadio;
	private RadioButton femalRadio;
	private ImageView faceImage;
	private TextView birthdayText;
	private TextView cityText;
	private EditText skillEdit;
	private Button nextBtn;
	/**
	 * Null when the user has no stored type-2 record; fillData, initCalendar and nextStep branch
	 * on this between editing a record and building a new draft.
	 */
	private DoctorBean lastDoc;
	private UserCache user;
	/**
	 * Holds "province|city|county", either delivered by the selector or rebuilt in nextStep from
	 * the record or draft, and is later split on '|' into exactly three parts.
	 */
	private String addr;
	private DocInfoDBServer docServer;
	private EditText hospitalEdit;
	private TextView hospPartText;
	private LinearLayout docDeailLayout;
	private TextView docLevelText;
	/**
	 * Holds the date the picker opens on; each pick updates it, so the next opening starts from
	 * the last choice.
	 */
	private Calendar calendar;
	/**
	 * Draft stored by insertTemp on an earlier visit; it is loaded only when lastDoc is null.
	 */
	private DoctorBean tempDoc;
	private Compresser compresserHead;
	/**
	 * Local file path of the photo to submit, set by compression, by copying the disk-cached
	 * record photo, or from the draft.
	 */
	private String headPicPath;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String detailPart;// 科室
	private Uri uri;

	/**
	 * monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged, and CalendarUtils
	 * formats the text shown.
	 */
	DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String formatDate = CalendarUtils.getCalendarDayFormart(calendar);
			birthdayText.setText(formatDate);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen opens, even though the first field is an
		// EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_doctor_info_two);
		setActivityTitle("健康管理师资料");
		registerBackBtn();
		user = getNowUser();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_launcher) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();// 创建配置过得DisplayImageOption对象
		docServer = DocInfoDBServer.getInstance(this);
		// lastDoc must be set before initCalendar reads its birthday and before fillData chooses a
		// branch.
		List<DoctorBean> docList = docServer.queryByType(user.getId(), 2);
		if (docList.size() > 0) {
			lastDoc = docList.get(0);
		}
		initCalendar();
		initView();
		faceImage.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		nextBtn.setOnClickListener(this);

		// Runs after initView because it writes into the views that initView looks up.
		fillData();
	}

	private void fillData() {
		if (lastDoc != null) {
			// Status 1, 2 and 3 select the under-review, approved and rejected hints; any other
			// value leaves the layout's hint text.
			if (lastDoc.getAuditStatus() == 1) {
				infoHintText.setText("正在审核中");
			} else if (lastDoc.getAuditStatus() == 3) {
				infoHintText.setText("审核未通过");
			} else if (lastDoc.getAuditStatus() == 2) {
				infoHintText.setText("审核已通过");
			}
			nameEdit.setText(lastDoc.getRealName());
			birthdayText.setText(lastDoc.getBrithday());
			// Sex 0 checks male and any other value checks female, matching nextStep, which writes
			// 1 whenever male is unchecked.
			if (lastDoc.getSex() == 0) {
				maleRadio.setChecked(true);
			} else {
				femalRadio.setChecked(true);
			}
			// Only the county is shown, just as onResume shows only the segment after the last
			// '|'.
			cityText.setText(lastDoc.getCounty());
			skillEdit.setText(lastDoc.getSpecialty());
			imageLoader.displayImage(lastDoc.getHeadPhotoURL(), faceImage,
					options);
		} else {
			infoHintText.setText("请完善个人资料");
			tempDoc = docServer.queryTemp(user.getId(), 2);
			if (tempDoc != null) {
				nameEdit.setText(tempDoc.getRealName());
				birthdayText.setText(tempDoc.getBrithday());
				if (tempDoc.getSex() == 0) {
					maleRadio.setChecked(true);
				} else {
					femalRadio.setChecked(true);
				}
				cityText.setText(tempDoc.getCounty());
				skillEdit.setText(tempDoc.getSpecialty());
				if (tempDoc.getHeadPhoto() != null) {
					File file = new File(tempDoc.getHeadPhoto());
					if (file.exists() && file.isFile()) {
						imageLoader.displayImage(
								"file://" + tempDoc.getHeadPhoto(), faceImage,
								options);
					}
				}
			}
		}
	}

	private void initView() {
		infoHintText = (TextView) findViewById(R.id.tv_info_hint);
		nameEdit = (EditText) findViewById(R.id.et_name);
		maleRadio = (RadioButton) findViewById(R.id.rb_male);
		femalRadio = (RadioButton) findViewById(R.id.rb_female);
		faceImage = (ImageView) findViewById(R.id.iv_head_pic);
		birthdayText = (TextView) findViewById(R.id.tv_birthday);
		cityText = (TextView) findViewById(R.id.tv_city);
		hospitalEdit = (EditText) findViewById(R.id.et_hospital);
		// The hospital field and doctor detail block are hidden for this profile type.
		hospitalEdit.setVisibility(View.GONE);
		docDeailLayout = (LinearLayout) findViewById(R.id.ll_doc_detail_info);
		docDeailLayout.setVisibility(View.GONE);
		hospPartText = (TextView) findViewById(R.id.tv_hospital_part);
		docLevelText = (TextView) findViewById(R.id.tv_doc_level);
		skillEdit = (EditText) findViewById(R.id.et_skill);
		nextBtn = (Button) findViewById(R.id.btn_next);
	}

	private void initCalendar() {
		calendar = Calendar.getInstance();
		// Defaults are 1980, month index 5 (June) and day 15, used when there is no record or
		// parsing fails.
		int year = 1980;
		int month = 5;
		int day = 15;
		try {
			if (lastDoc != null) {
				String lastBirthday = lastDoc.getBrithday();
				// Expects "yyyy-MM-dd": "1975-03-08" gives year 1975, month index 2 and day 8. A
				// bad or missing day keeps 15 through the inner catch. A null birthday or bad
				// month resets month and day to the defaults but keeps any year already parsed.
				String[] dateStrs = lastBirthday.split("-");
				year = Integer.parseInt(dateStrs[0]);
				month = Integer.parseInt(dateStrs[1]) - 1;
				try {
					day = Integer.parseInt(dateStrs[2]);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			month = 5;
			day = 15;
		}
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The extra is removed after it is read, so later resumes, such as returning from the
		// photo picker, don't apply it again.
		if (getIntent().getStringExtra("addr") != null) {
			addr = getIntent().getStringExtra("addr");
			if (addr != null) {
				// For example, "a|b|Some County" shows "Some County"; the whole string stays in
				// addr for nextStep.
				cityText.setText(addr.substring(addr.lastIndexOf('|') + 1));
			}
			getIntent().removeExtra("addr");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent in onResume would keep returning the launching intent and
		// never see the selector's addr.
		setIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_city:
			Intent intent = new Intent(this, SelectorActivity.class);
			// Passes this class under retCls; the chosen address is read back from the intent in
			// onResume rather than through onActivityResult.
			intent.putExtra("retCls", HealthDocInfoActvitiy.class);
			startActivity(intent);
			break;
		case R.id.btn_next:
			nextStep();
			break;
		case R.id.tv_birthday:
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					DateSet, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			// The minimum-date setup is wrapped, so a failure there still lets the dialog show.
			try {
				// 最早可选日期为1900年1月1日
				DatePicker datePicker = datePickerDialog.getDatePicker();
				Calendar allowTimeCal = Calendar.getInstance();
				allowTimeCal.set(Calendar.YEAR, 1900);
				allowTimeCal.set(Calendar.MONTH, 0);
				allowTimeCal.set(Calendar.DAY_OF_MONTH, 1);
				datePicker.setMinDate(allowTimeCal.getTimeInMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
			datePickerDialog.show();
			break;
		case R.id.iv_head_pic:
			showAllPic();
			break;
		}
	}

	private void showDocLevelDialog() {

	}

	/**
	 * 选择头像图片
	 */
	private void showAllPic() {
		Intent requestintent = new Intent(this, PhotosActivity.class);
		// Asks for a single image; onActivityResult uses only the first returned URL.
		requestintent.putExtra("max", 1);
		startActivityForResult(requestintent, REQUEST_CHECK_PIC);
	}

	private void nextStep() {
		int sex = 0;
		if (!maleRadio.isChecked()) {
			sex = 1;
		}
		// With a stored record, the photo and address the user didn't change are taken from it.
		if (lastDoc != null) {
			if (lastDoc.getAuditStatus() == 1) {
				showToast("正在审核中无法再次提交!");
				return;
			}
			// Looks up the record's photo in ImageLoader's disk cache. If it isn't cached and
			// nothing new was picked, a load starts with a toast, and this attempt stops at the
			// headPicPath check below until a later tap finds the file cached.
			File orgHeadPic = imageLoader.getDiskCache().get(
					lastDoc.getHeadPhotoURL());
			if (orgHeadPic == null && headPicPath == null) {
				imageLoader.displayImage(lastDoc.getHeadPhotoURL(), faceImage,
						options, new ImageLoadingListener() {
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
									View view, Bitmap arg2) {
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			}
			if (headPicPath == null && orgHeadPic != null) {
				// Copies the cached image to one fixed name in the cache dir, so each submission
				// overwrites the previous copy.
				File dstFile = new File(getCacheDir(), "docHeadPic.jpg");
				FileUtils.copyFile(orgHeadPic, dstFile);
				headPicPath = dstFile.getAbsolutePath();
			}
			if (addr == null) {
				addr = lastDoc.getProvince() + "|" + lastDoc.getCity() + "|"
						+ lastDoc.getCounty();
			}
		} else {
			// A draft's photo path is reused only if that file still exists.
			if (headPicPath == null && tempDoc != null) {
				if (tempDoc.getHeadPhoto() != null) {
					File file = new File(tempDoc.getHeadPhoto());
					if (file.exists() && file.isFile()) {
						headPicPath = tempDoc.getHeadPhoto();
					}
				}
			}
			if (addr == null && tempDoc != null) {
				addr = tempDoc.getProvince() + "|" + tempDoc.getCity()
						+ "|" + tempDoc.getCounty();
			}

		}
		// Checks run in this order, and the first failure shows its toast and returns before
		// anything is saved.
		String realName = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(realName)) {
			showToast("请输入真实姓名");
			return;
		}
		if (!PatternUtil.isLegal(realName)) {
			showToast("姓名只能包含:中文汉字、英文字母、数字、下划线");
			return;
		}
		String birthday = birthdayText.getText().toString().trim();
		if (TextUtils.isEmpty(birthday)) {
			showToast("请选择出生年月日");
			return;
		}
		String city = cityText.getText().toString().trim();
		if (TextUtils.isEmpty(city)) {
			showToast("请选择所在城市");
			return;
		}
		if (addr == null) {
			showToast("请重新选择所在城市");
			return;
		}
		// Expects three '|' parts: "a|b|c" gives province a, city b and county c.
		String[] areaIds = addr.split("\\|");
		String province = areaIds[0];
		String cityId = areaIds[1];
		String countyId = areaIds[2];
		String skill = skillEdit.getText().toString().trim();
		if (TextUtils.isEmpty(skill)) {
			showToast("请输入专业特长");
			return;
		}
		if (headPicPath == null) {
			showToast("请拍张头像吧");
			return;
		}
		DoctorBean doctor = new DoctorBean();
		doctor.setDocType(2);
		doctor.setRealName(realName);
		doctor.setBrithday(birthday);
		doctor.setSex(sex);
		doctor.setProvince(province);
		doctor.setCity(cityId);
		doctor.setCounty(countyId);
		doctor.setSpecialty(skill);
		doctor.setHeadPhoto(headPicPath);
		doctor.setDoctorUID(user.getId());
		// Only a new profile is saved as a draft, with audit status -1; edits to an existing
		// record aren't stored here.
		if (lastDoc == null) {
			doctor.setAuditStatus(-1);
			doctor.setDoctorUID(user.getId());
			docServer.insertTemp(doctor);
		}
		Intent intent = new Intent(HealthDocInfoActvitiy.this,
				HealthDocInfoTwoActvitiy.class);
		intent.putExtra("doctor", doctor);
		// Tells the next screen whether a new photo was picked while this activity was alive.
		intent.putExtra("isChange", isChange);
		startActivity(intent);
	}

	/**
	 * Set to true when a picked image is accepted and never reset afterwards.
	 */
	private boolean isChange = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==REQUEST_CHECK_PIC && resultCode==RESULT_OK) {
			List<String> list_Urls  = data.getStringArrayListExtra("checked_urls");
			// A null or empty result list counts as a failed pick.
			if (list_Urls!=null && list_Urls.size()!=0) {
				isChange=true;
				startCompress(list_Urls.get(0));
			}else{
				showToast("选择图片失败");
			}
		}
	}

	private void startCompress(String path) {
		// Compressed output goes to the "temp" cache directory.
		File cacheDir = CacheFileUtils.getFileDir(CtxUtils.getCtx(), "temp");
		compresserHead = new Compresser(){
			@Override
			public void onSuccess(String file) {
				super.onSuccess(file);
				dismissLoading();
				// The compressed path replaces any earlier headPicPath. The preview is refreshed
				// after a 500 ms background delay and then posted back to the UI thread, because
				// the ImageView may only be touched there.
				headPicPath = file;
				Log.e("Test","out::"+headPicPath);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						HealthDocInfoActvitiy.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imageLoader.displayImage("file://" + headPicPath, faceImage, options);
							}
						});
					}
				}).start();
			}

			@Override
			public void onFaild(String message) {
				super.onFaild(message);
				dismissLoading();
				showToast(message);
			}
		};
		// Both Compresser callbacks dismiss this loading indicator.
		showLoading("图片正在处理中");
		// The name keeps its leading '/', e.g. "/IMG_1.jpg".
		String name = path.substring(path.lastIndexOf("/"));
		File dstFile = new File(cacheDir, name);
		// If the source already sits in the cache dir under this name, a timestamp is added so the
		// output doesn't overwrite its own input: "/IMG_1.jpg" becomes "/IMG_1_<millis>.jpg". A
		// name without a dot becomes just "_<millis>".
		if (path.equals(dstFile.getAbsolutePath())) {
			StringBuilder dstFileName = new StringBuilder();
			if (name.contains(".")) {
				dstFileName.append(name.substring(0,
						name.lastIndexOf(".")));
				dstFileName.append("_");
				dstFileName.append(new Date().getTime());
				dstFileName.append(name.substring(name.lastIndexOf(".")));
			} else {
				dstFileName.append("_");
				dstFileName.append(new Date().getTime());
			}
			dstFile = new File(cacheDir, dstFileName.toString());
		}
		File srcFile = new File(path);

		long useTime = 1024 * 200;//200kb
		compresserHead.compress(srcFile, dstFile, useTime);
	}
}
