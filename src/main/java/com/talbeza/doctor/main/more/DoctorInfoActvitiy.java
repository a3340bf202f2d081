/*
 * Collects a doctor's profile on a form screen. On creation it requests the doctor record
 * asynchronously from a URL built from the user id, stores the result through DocInfoDBServer, and
 * fills the form from the newest stored record or, when there is none, from a locally saved draft.
 * Region and department choices arrive as new intents that onResume reads. The photo comes back
 * through onActivityResult and is compressed into a cache file, and the birthday comes from a date
 * dialog that shares one Calendar. nextStep checks the fields in a fixed order, builds a
 * DoctorBean, saves it as a draft on a first fill-in and passes it to the next form screen.
 */
package com.talbeza.doctor.main.more;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.bean.DoctorBean;
import com.talbeza.doctor.bitmap.Compresser;
import com.talbeza.doctor.db.cache.Url;
import com.talbeza.doctor.db.info.DocInfoDBServer;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.main.more.addr.PartSelectorOneActivity;
import com.talbeza.doctor.main.more.addr.SelectorActivity;
import com.talbeza.doctor.photo.PhotosActivity;
import com.talbeza.net.HealLog;
import com.talbeza.net.Loader;
import com.talbeza.utils.CacheFileUtils;
import com.talbeza.utils.CalendarUtils;
import com.talbeza.utils.CtxUtils;
import com.talbeza.utils.FileUtils;
import com.talbeza.utils.PatternUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DoctorInfoActvitiy extends BaseActivity implements View.OnClickListener {

	private Button nextBtn;
	
	/**
	 * Newest stored record of type 1 after loading. When it is null, fillData, initCalendar and
	 * nextStep all take the first-fill-in path that uses the draft instead.
	 */
	private DoctorBean lastDoc;
	/**
	 * Draft record, read only when lastDoc is null. nextStep falls back to its photo file and
	 * address.
	 */
	private DoctorBean tempDoc;
	private TextView infoHintText;
	
	private EditText nameEdit;
	private EditText hospitalEdit;
	private EditText skillEdit;
	
	private RadioButton maleRadio;
	private RadioButton femalRadio;
	
	private ImageView faceImage;
	private TextView birthdayText;
	private TextView cityText;
	private TextView hospPartText;
	private TextView docLevelText;
	private Loader<DoctorBean> docLoader;
	
	/**
	 * One-based index into array_doc_level, where 0 means no title chosen; nextStep rejects values
	 * of 0 or less. For example, picking the third list entry (which = 2) stores 3.
	 */
	private int professionalTitleID=0;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DocInfoDBServer docServer;
	private UserCache user;
	
	/**
	 * Local file path of the photo to submit. It is set by compression, by copying the cached old
	 * photo in nextStep, or taken from the draft.
	 */
	private String headPicPath;
	/**
	 * Address in the form province|city|county. It comes from the selector intent or is rebuilt
	 * from a stored record, and nextStep splits it into exactly three parts.
	 */
	private String addr;
	private String detailPart;
	
	private Calendar calendar;
	/**
	 * Writes the picked date into the shared calendar, so the next dialog opens on it, and shows
	 * the formatted date.
	 */
	DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
		// 实际处理选择的日期
		public void onDateSet(DatePicker datePickerView, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String dateFor = CalendarUtils.getCalendarDayFormart(calendar);
			birthdayText.setText(dateFor);
		}
	};
	// 图像压缩器[医生头像]
	private Compresser compresserHead;
	private Uri uri;
	
	// 相机时的返回码
	private static final int REQUEST_FRONT_CAMERA = 100;
	private static final int REQUEST_CHECK_PIC = 101; //选择图片
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		setContentView(R.layout.activity_doctor_info_two);
		setActivityTitle("医生资料");
		registerBackBtn();
		user = getNowUser();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher) // 加载图片时候的默认图
				.showImageForEmptyUri(R.drawable.ic_launcher) // 图片路径为空的时候显示的图
				.showImageOnFail(R.drawable.ic_launcher) // 无法获取图片的时候显示的图
				.cacheInMemory(true) // 缓存到内存中
				.cacheOnDisk(true)   // 缓存到硬盘上
				.considerExifParams(true) // 根据EXIF设置图片。【适用于相机拍摄图片】
				.build();
		// initView must run before loadDocInfo and the listener setup, because both use the view
		// fields.
		initView();
		
		docServer = DocInfoDBServer.getInstance(this);
		// At this point lastDoc is still null, so the calendar gets the defaults of year 1980,
		// zero-based month 5 and day 15. It runs again once loading finishes.
		initCalendar();
		loadDocInfo();
		
		faceImage.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		hospPartText.setOnClickListener(this);
		docLevelText.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}
	
	/**
	 * 加载医生信息
	 */
	private void loadDocInfo() {
		// The loader is created once and reused on any later call.
		if (docLoader == null) {
			docLoader = new Loader<DoctorBean>() {
				// 完成
				@Override
				public void onSuccess(List<DoctorBean> datas) {
					super.onSuccess(datas);
					dismissLoading();
					// Stamps each returned record with the current user's id before saving, so the
					// queries by user id below can find them.
					for(DoctorBean doc : datas){
						doc.setDoctorUID(user.getId()); // 设置用户ID
					}
					// 更新
					docServer = DocInfoDBServer.getInstance(DoctorInfoActvitiy.this);
					if (datas.size()>0) {
						// Runs only when records were returned. The first stored record of type 2
						// for this user then becomes the application-wide DoctorBean.
						docServer.updateNewInfo(datas); // 更新医生信息
						
						List<DoctorBean> docs = docServer.query(user.getId(),2);
						if (docs.size()>0) {
							DoctorApplication.setDoctorBean(docs.get(0));
						}
					}
					// 提取最新数据
					List<DoctorBean> lastInfos = docServer.queryByType(user.getId(),1);
					if (lastInfos.size()>0) {
						lastDoc = lastInfos.get(0);
					}
					
					// Calling initCalendar again picks up lastDoc's birthday, so the date dialog
					// starts on it.
					initCalendar();
					fillData();
				}
				
				// 失败
				@Override
				public void onError(String message) {
					super.onError(message);
					dismissLoading();
					showToast(message);
				}
			};
		}
		docLoader.loadAssessByAsync(Url.getDoctorInfoUrl(user.getId()));
	}
	
	/**
	 * 填充数据:[最新数据，或备份数据]
	 */
	private void fillData() {
		
		// For a stored record, audit status 1, 2 or 3 sets the hint text; any other value leaves
		// the hint as it is.
		if (lastDoc != null) { // 非第一次加载个人信息
			// 判断编辑状态
			if (lastDoc.getAuditStatus() == 1) { // 审核中
				infoHintText.setText("正在审核中");
			}else if(lastDoc.getAuditStatus() == 3){ // 审核未通过
				infoHintText.setText("审核未通过");
			}else if(lastDoc.getAuditStatus() == 2){ // 审核已通过
				infoHintText.setText("审核已通过");
			}
			nameEdit.setText(lastDoc.getRealName());
			birthdayText.setText(lastDoc.getBrithday());
			// Sex 0 checks male and any other value checks female, matching the 0/1 mapping in
			// nextStep.
			if (lastDoc.getSex() == 0) {
				maleRadio.setChecked(true);
			}else{
				femalRadio.setChecked(true);
			}
			cityText.setText(lastDoc.getCounty()); // 填写区县
			hospitalEdit.setText(lastDoc.getHospital());
			hospPartText.setText(lastDoc.getOfficeID());
			professionalTitleID = lastDoc.getProfessionaltitleID();
			
			// The title id is one-based, so id 3 shows the entry at index 2.
			docLevelText.setText(getResources().getStringArray(R.array.array_doc_level)[lastDoc.getProfessionaltitleID()-1]);
			skillEdit.setText(lastDoc.getSpecialty());
			
			// Displays the remote photo with disk caching on, which lets nextStep later find the
			// cached file for this URL.
			imageLoader.displayImage(lastDoc.getHeadPhotoURL(), faceImage, options);
		}else{
			infoHintText.setText("请完善个人资料");
			// First-fill-in path: the form is restored from the draft saved by an earlier
			// nextStep, if one exists.
			tempDoc = docServer.queryTemp(user.getId(),1);
			if (tempDoc != null) {
				nameEdit.setText(tempDoc.getRealName());
				birthdayText.setText(tempDoc.getBrithday());
				if (tempDoc.getSex() == 0) {
					maleRadio.setChecked(true);
				}else{
					femalRadio.setChecked(true);
				}
				cityText.setText(tempDoc.getCounty());
				hospitalEdit.setText(tempDoc.getHospital());
				hospPartText.setText(tempDoc.getOfficeID());
				
				professionalTitleID = tempDoc.getProfessionaltitleID();
				docLevelText.setText(getResources().getStringArray(R.array.array_doc_level)[tempDoc.getProfessionaltitleID()-1]);
				skillEdit.setText(tempDoc.getSpecialty());
				// The draft photo is shown only if its file still exists on disk.
				if (tempDoc.getHeadPhoto() != null){
					File file = new File(tempDoc.getHeadPhoto());
					if (file.exists() && file.isFile()) {
						// 显示临时头像
						imageLoader.displayImage("file://"+tempDoc.getHeadPhoto(), faceImage, options);
					}
					
				}
			}
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		infoHintText = (TextView) findViewById(R.id.tv_info_hint);
		// 填写姓名
		nameEdit = (EditText) findViewById(R.id.et_name);
		maleRadio = (RadioButton) findViewById(R.id.rb_male);
		femalRadio = (RadioButton) findViewById(R.id.rb_female);
		// 头像
		faceImage = (ImageView) findViewById(R.id.iv_head_pic);
		// 选择生日
		birthdayText = (TextView) findViewById(R.id.tv_birthday);
		// 所在地区
		cityText = (TextView) findViewById(R.id.tv_city);
		// 填写医院
		hospitalEdit = (EditText) findViewById(R.id.et_hospital);
		// 所在科室
		hospPartText = (TextView) findViewById(R.id.tv_hospital_part);
		// 职务级别
		docLevelText = (TextView) findViewById(R.id.tv_doc_level);
		// 专业特长
		skillEdit = (EditText) findViewById(R.id.et_skill);
		
		nextBtn = (Button) findViewById(R.id.btn_next);
	}
	
	/**
	 * 初始化日期
	 */
	private void initCalendar(){
		// Creates a fresh instance on each call; the date listener and the dialog read whichever
		// instance is current.
		calendar = Calendar.getInstance();
		int year = 1980;
		int month = 5;
		int day = 15;
		try {
			if(lastDoc != null ){
				String birthday = lastDoc.getBrithday();
				// Expects year-month-day separated by dashes. For example, "1975-03-09" gives year
				// 1975, zero-based month 2 and day 9. Any parse failure is caught, and fields
				// parsed before the failure keep their new values.
				String[] temps = birthday.split("-");
				year = Integer.parseInt(temps[0]);
				month = Integer.parseInt(temps[1]) -1;
				day = Integer.parseInt(temps[2]);
			}
		} catch (Exception e) {
		}
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 去分辨意图,查看是否有新的地址切换回来
		if (getIntent().getStringExtra("addr") != null) {
			// pattern  province|city|county
			addr = getIntent().getStringExtra("addr");
			if (addr != null) {
				cityText.setText(addr.substring(addr.lastIndexOf('|')+1)); // 显示区县
			}
			getIntent().removeExtra("addr");
		}
		// 显示科室
		if (getIntent().getStringExtra("detailPart") != null) {
			detailPart = getIntent().getStringExtra("detailPart");
			if (detailPart != null) {
				// Shows only the text after the last '.'. For example, "X.Y" shows "Y", and a
				// value with no '.' is shown whole.
				hospPartText.setText(detailPart.substring(detailPart.lastIndexOf('.')+1));
			}
			getIntent().removeExtra("detailPart");
		}
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent is what lets onResume's getIntent see the extras returned by
		// the selectors.
		setIntent(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hospital_part: // 科室选择
			Intent toAddr = new Intent(this,PartSelectorOneActivity.class);
			startActivity(toAddr);
			break;
		case R.id.tv_doc_level:  // 职位级别
			showDocLevelDialog();
			break;
			
		case R.id.tv_city: // 城市选择
			Intent toAddr1 = new Intent(this,SelectorActivity.class);
			toAddr1.putExtra("retCls", DoctorInfoActvitiy.class);
			startActivity(toAddr1);
			break;
		case R.id.btn_next: // 下一步
			nextStep();
			break;
		case R.id.tv_birthday: // 生日选择
			// The dialog opens on the shared calendar and gets a minimum date of 1 January 1900.
			// If setting the minimum fails, the error is printed and the dialog is still shown.
			DatePickerDialog dd = new DatePickerDialog(this, DateSet, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			try {
				DatePicker pikcer = dd.getDatePicker();
				Calendar cc = Calendar.getInstance();
				cc.set(Calendar.YEAR, 1900);
				cc.set(Calendar.MONTH, 0);
				cc.set(Calendar.DAY_OF_MONTH, 1);
				pikcer.setMinDate(cc.getTimeInMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			dd.show();
			break;
		case R.id.iv_head_pic: // 头像
			showAllPic();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 显示图片选择器
	 */
	private void showAllPic(){
		Intent intent = new Intent(this,PhotosActivity.class);
		// Limits the picker to one photo; onActivityResult uses only the first returned path.
		intent.putExtra("max", 1);
		startActivityForResult(intent, REQUEST_CHECK_PIC);
	}
	
	/**
	 * Becomes true once a new photo is picked, and is passed on to the next screen.
	 */
	private boolean isChange = false;
	/**
	 * 做预判断
	 */
	private void nextStep() {
		boolean isMale = maleRadio.isChecked();
		// 拿出旧头像,并检测新头像是否替换
		if (lastDoc != null) { // 代表不是第一次完善个人信息
			// A record under audit (status 1) cannot be submitted again.
			if (lastDoc.getAuditStatus() == 1) {
				showToast("正在审核中无法再次提交!");
				return;
			}
			// Disk-cache file of the old photo, present if the display started in fillData has
			// already cached it.
			File oldHeadFile = imageLoader.getDiskCache().get(lastDoc.getHeadPhotoURL());
			// 如果头像没有换
			if (oldHeadFile == null && headPicPath == null) {
				imageLoader.displayImage (lastDoc.getHeadPhotoURL(), faceImage,
						options);
			}
			if(headPicPath == null && oldHeadFile != null){ // 头像没有修改
				// Copies the cached photo to the fixed cache file docHeadPic.jpg, so every
				// resubmission overwrites the same file.
				File tempFile = new File(getCacheDir(),"docHeadPic.jpg");
				FileUtils.copyFile(oldHeadFile, tempFile);
				headPicPath = tempFile.getAbsolutePath();
			} 
			
			// Without a new selection, the address is rebuilt from the stored record.
			if (addr == null) {
				addr = lastDoc.getProvince()+"|"+lastDoc.getCity()+"|"+lastDoc.getCounty();
			}
		}else{   // 第一次完善个人信息[如果有就，必存在备份]
			// The draft photo is used only if its file still exists.
			if (tempDoc != null && headPicPath == null) { // 这种情况座位不断来回切换的时候进入
				// 那么检查备份数据的头像是否还存在？
				if (tempDoc.getHeadPhoto() != null) {
					File tt = new File(tempDoc.getHeadPhoto());
					if (tt.exists() && tt.isFile()) {
						headPicPath = tempDoc.getHeadPhoto(); // 使用临时头像
					}
				}
			}
			if (addr == null && tempDoc != null) {
				addr = tempDoc.getProvince()+"|"+tempDoc.getCity()+"|"+tempDoc.getCounty();
			}
		}
		
		
		
		// 真实姓名
		String realName = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(realName)) {
			showToast("请输入真实姓名");
			return;
		}
		if (!PatternUtil.isLegal(realName)) {
			showToast("姓名只能包含:中文汉字、英文字母、数字、下划线");
			return;
		}
		
		// 出生日期
		String birthdayStr = birthdayText.getText().toString().trim();
		if (TextUtils.isEmpty(birthdayStr)) {
			showToast("请选择出生年月日");
			return;
		}
		// 所在城市
		if (TextUtils.isEmpty(cityText.getText().toString().trim())) {
			showToast("请选择所在城市");
			return;
		}
		// addr can still be null when the city text is filled but there is no stored record, no
		// draft and no selector result.
		if (addr == null) {
			showToast("清重新选择所在城市");
			return;
		}
		
		// Splits on a literal pipe, since the bar is escaped for the regex. Three parts are
		// required.
		String[] adds = addr.split("\\|");
		String province = adds[0];
		String city = adds[1];
		String county = adds[2];
		// 所在医院
		String hospitalStr = hospitalEdit.getText().toString().trim();
		if (TextUtils.isEmpty(hospitalStr)) {
			showToast("请输入所在医院");
			return;
		}
		if (!PatternUtil.isLegal(hospitalStr)) {
			showToast("医院名称只能包含:中文汉字、英文字母、数字、下划线");
			return;
		}
		
		// 职称
		if (TextUtils.isEmpty(docLevelText.getText().toString())) {
			showToast("请选择职称");
			return;
		}
		// 科室
		String part = hospPartText.getText().toString().trim();
		if (TextUtils.isEmpty(part)) {
			showToast("请选择科室");
			return;
		}
		String skills = skillEdit.getText().toString().trim();
		if (TextUtils.isEmpty(skills)) {
			showToast("请输入专业特长");
			return;
		}
		
		if (headPicPath == null) {
			showToast("请拍张头像吧");
			return;
		}
		// The title text was checked above; this checks the id itself.
		if (professionalTitleID <= 0) {
			showToast("请选择职称");
			return;
		}
		
		// 进入下一步骤
		DoctorBean docBean = new DoctorBean();
		// Type 1 matches the type queried by queryByType and queryTemp in this screen.
		docBean.setDocType(1);
		docBean.setRealName(realName);
		docBean.setBrithday(birthdayStr);
		// Male maps to 0 and female to 1, the same mapping fillData reads back.
		docBean.setSex(isMale == true?0:1);
		docBean.setProvince(province);
		docBean.setCity(city);
		docBean.setCounty(county);
		docBean.setHospital(hospitalStr);
		docBean.setOfficeID(part);
		
		HealLog.errorLog("pro title id::"+professionalTitleID);
		docBean.setProfessionaltitleID(professionalTitleID);
		docBean.setSpecialty(skills);
		docBean.setHeadPhoto(headPicPath);
		docBean.setDoctorUID(user.getId());
		// Only a first fill-in is saved as a draft, with audit status -1; fillData reads it back
		// through queryTemp.
		if (lastDoc == null) {
			docBean.setAuditStatus(-1);
			docBean.setDoctorUID(user.getId());
			docServer.insertTemp(docBean);
		}
		
		// The bean travels as an intent extra, so DoctorBean must be Serializable or Parcelable.
		Intent intent = new Intent(this,DoctorInfoTwoActvitiy.class);
		intent.putExtra("doctor", docBean);
		intent.putExtra("isChange", isChange);
		startActivity(intent);
	} 

	/**
	 * 职务级别选择Dilaog
	 */
	private void showDocLevelDialog() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("请选择职称");
		// Preselects the current title as id minus one. With no title chosen that is -1, which
		// AlertDialog treats as no selection.
		builder1.setSingleChoiceItems(R.array.array_doc_level, professionalTitleID-1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						docLevelText.setText(getResources().getStringArray(R.array.array_doc_level)[which]);
						// Converts the zero-based list position back to the one-based title id.
						professionalTitleID=which+1;
						dialog.dismiss();
					}
				});
		builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder1.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 返回选择图片的处理
		if (requestCode == REQUEST_CHECK_PIC) {
			// A cancelled pick returns without changing anything.
			if (resultCode != RESULT_OK) {
				return;
			}
			List<String> picUrls = intent.getStringArrayListExtra("checked_urls");
			if (picUrls == null || picUrls.size() == 0) {
				showToast("选择图片失败");
			} else {
				// Only the first returned path is compressed.
				isChange=true;
				// 压缩图片数据
				startCompress(picUrls.get(0));
			}
		}
	}
	
	/**
	 * 压缩头像图片
	 * @param headPhotoPath
	 */
	private void startCompress(String headPhotoPath){
		// 存放头像[总压缩目录]
		File dirFile = CacheFileUtils.getFileDir(CtxUtils.getCtx(), "temp");
		// A new compresser is made for each pick. On success its callback sets headPicPath, which
		// nextStep then submits.
		compresserHead = new Compresser() {
			@Override
			public void onSuccess(String out) {
				super.onSuccess(out);
				dismissLoading();
				headPicPath = out;
				Log.e("Test", "out::"+headPicPath);
				// Waits briefly on a background thread, then displays the compressed file on the
				// UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imageLoader.displayImage("file://"+headPicPath, faceImage,options);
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
		// 压缩头像图片
		showLoading("图片正在处理中");
		// The name keeps its leading slash. For example, "/a/b/x.jpg" gives "/x.jpg", which File
		// resolves inside dirFile.
		String headName = headPhotoPath.substring(headPhotoPath.lastIndexOf("/"));
		File out = new File(dirFile,headName);
		// If the source already sits at the output path, a timestamp is added to the name:
		// "/x.jpg" becomes "/x_<millis>.jpg", and a name with no dot becomes "_<millis>".
		if (headPhotoPath.equals(out.getAbsolutePath())) {
			StringBuilder sb = new StringBuilder();
			// 如果包含
			if (headName.contains(".")) {
				// 头像姓名.
				sb.append(headName.substring(0,headName.lastIndexOf("."))).
				append("_").append(new Date().getTime()).
				append(headName.substring(headName.lastIndexOf(".")));
				
			}else{ // 不包含
				sb.append("_").append(new Date().getTime());
			}
			out = new File(dirFile,sb.toString());
		}
		
		File in = new File(headPhotoPath);
		// The limit argument 200*1024 equals 204800.
		compresserHead.compress(in, out, 200*1024);
	}
}
