/*
 * Header fragment for the doctor's own profile: it shows the average comment score, the head photo
 * and a title line, and opens either the comment list or a profile screen on tap. fillData runs on
 * every onResume and reads the current doctor and comments from DoctorApplication, so the header
 * picks up changes made on other screens. It uses the views bound in initView. setStar leaves the
 * score in star, with -1 meaning there are no comments, and onClick reads the doctorBean that
 * fillData stored.
 */
package com.talbeza.doctor.main.patient;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.doctor.bean.DoctorBean;
import com.talbeza.doctor.comment.CommentActivity;
import com.talbeza.doctor.main.more.DoctorInfoActvitiy;
import com.talbeza.doctor.main.more.HealthDocInfoActvitiy;
import com.talbeza.doctor.main.permission.PermissionsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DocInfoHeadFrg extends BaseFrg implements View.OnClickListener{

	//评论内容
	private LinearLayout commentLayout;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private TextView starText;

	private ImageView headPicImage;
	
	private TextView levleText,scoreEmptyText;
	
	/**
	 * Written only by setStar; the value is rounded to one decimal, or is -1 when there are no
	 * comments.
	 */
	private float star = 0;
	
	private DoctorBean doctorBean;

	@Override
	public void onResume() {
		super.onResume();
		fillData();
	}

	@Override
	public void initView(View rootView) {
		imageLoader = ImageLoader.getInstance();
		// The launcher icon is shown while an image loads, for an empty URL and on failure; loaded
		// images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();

		starText = (TextView) rootView.findViewById(R.id.tv_star);

		headPicImage = (ImageView) rootView.findViewById(R.id.iv_icon);

		levleText = (TextView) rootView.findViewById(R.id.tv_level);

		commentLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_comment);
		
		scoreEmptyText = (TextView) rootView.findViewById(R.id.tv_score_empty);
	}

	@Override
	public void fillData() {
		setStar();
		// The -1 from setStar selects the empty-score text; any score of 0 or more is shown and
		// makes the comment row clickable.
		if(star >=0){
			starText.setText(""+star);
			scoreEmptyText.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
		}else{
			scoreEmptyText.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.GONE);
		}

		doctorBean = DoctorApplication.getDoctorBean();
		imageLoader.displayImage(doctorBean.getHeadPhotoURL(), headPicImage,
				options);

		if(doctorBean.getDocType()==1){
			// Professional title ids start at 1, so id 1 picks element 0 of array_doc_level.
			levleText.setText(getActivity().getResources().getStringArray(R.array.array_doc_level)[doctorBean.getProfessionaltitleID()-1]);
		}else{
			// Any docType other than 1 gets this fixed title.
			levleText.setText("健康管理师");
		}
		
		// These listeners are set again on each resume, and each call replaces the one set before.
		commentLayout.setOnClickListener(this);
		
		headPicImage.setOnClickListener(this);
	}

	public void setStar() {
		List<ServiceComment> comments = DoctorApplication.getComments();
		if (comments==null||comments.isEmpty()) {
			star = -1;
		} else {
			float recommend = 0;
			float medical = 0;
			float service = 0;
			for (ServiceComment comment : comments) {
				recommend += comment.getRecommendLevel();
				medical += comment.getMedicalLevel();
				service += comment.getServiceAttitude();
			}
			// Each rating is averaged over all comments, and the three averages are then averaged.
			// For example, two comments with recommend 5 and 4, medical 4 and 4, and service 3 and
			// 5 give 4.5 + 4 + 4 = 12.5. Dividing by 3 gives 4.1667, and round(41.667) = 42 yields
			// 4.2.
			star = recommend / comments.size() + medical / comments.size()
					+ service / comments.size();

			star = star / 3;
			star = ((float)Math.round(10*star))/10;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_comment:
			startActivity(new Intent(getActivity(), CommentActivity.class));
			break;
		case R.id.iv_icon:
			// Type 1 doctors must grant every listed permission before DoctorInfoActvitiy opens;
			// onFail is empty, so a refusal simply leaves the user on this screen.
			if(doctorBean.getDocType()==1){
				PermissionsActivity.StartActivity(new String[] {
						"android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE",
						"android.permission.ACCESS_FINE_LOCATION",
						"android.permission.READ_EXTERNAL_STORAGE",
						"android.permission.WRITE_EXTERNAL_STORAGE",
						"android.permission.ACCESS_WIFI_STATE", "android.permission.CAMERA" },
						new PermissionsActivity.PermissionsCallBack(){

							@Override
							public void onSuccess() {
								Intent intent = new Intent(getActivity(), DoctorInfoActvitiy.class);
								startActivity(intent);
							}

							@Override
							public void onFail(String msg) {
							}
							
						});
			}else{
				startActivity(new Intent(getActivity(), HealthDocInfoActvitiy.class));
			}
			
			break;
		}
		
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.frg_mypatient_head;
	}
}
