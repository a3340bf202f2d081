/*
 * Tests the two-step doctor profile edit, DoctorInfoActvitiy then DoctorInfoTwoActvitiy, against
 * the StubServer's "profile" area. It covers showing the saved profile, changing fields and the
 * organisation, submitting for audit, refusing a second submit while the audit is pending, and the
 * required-field checks on each step. Photos already on the server are expected in the image
 * loader's disk cache under PHOTOS. New photos go through PhotosActivity and a compression step
 * that shows a loading dialog. clearLocalProfile is also used by MoreFragmentTest.
 */
package com.talbeza.doctor.main.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbeza.TestLogin;
import com.talbeza.doctor.R;
import com.talbeza.doctor.bean.DoctorBean;
import com.talbeza.doctor.db.info.DocInfoDBServer;
import com.talbeza.doctor.main.MainActivity;
import com.talbeza.doctor.photo.PhotosActivity;
import com.talbeza.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import static com.talbeza.TestScreens.text;
import static com.talbeza.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorInfoTest {
	/**
	 * The base address on port 18080 under which the tests wait for head.png, doctor.png and
	 * professional.png in the image cache.
	 */
	static final String PHOTOS = "http://127.0.0.1:18080/upload/doctor/1/";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(18080);
		TestLogin.doctor();
		clearLocalProfile();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The local profile tables (the DB singletons outlive a test). */
	public static void clearLocalProfile() {
		DocInfoDBServer docs = DocInfoDBServer.getInstance(RuntimeEnvironment.getApplication());
		docs.deleteAll();
		// Both the saved rows and user 1's temporary entry are removed, so a test starts with no
		// local profile and loads it from the server.
		docs.deleteTemp(1);
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	public static String toastAfterClick(Activity a, int id) {
		a.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	public static JsonObject lastInfo(StubServer s) {
		JsonArray infos = s.area("profile").getAsJsonArray("doctorInfos");
		// Returns the last entry of doctorInfos, which the tests read as the most recently sent
		// record. The array must be non-empty.
		return infos.get(infos.size() - 1).getAsJsonObject();
	}

	public static String uploadedName(StubServer s, int infoId, String field) {
		// Returns the file name the server stored for an upload matching both the info id and the
		// field, or null when none matches, so an expected-name assertion fails plainly.
		for (JsonElement e : s.area("profile").getAsJsonArray("uploads")) {
			JsonObject u = e.getAsJsonObject();
			if (u.get("infoId").getAsInt() == infoId && u.get("field").getAsString().equals(field)) {
				return u.get("fileName").getAsString();
			}
		}
		return null;
	}

	/** A picture file as the photo picker hands it back. */
	public static File photo(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		// Writes a blank 40 by 30 RGB image as a PNG with ImageIO, so the compression step gets a
		// real, decodable file.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** Clicks the view that opens the photo picker, answers it with the file, waits for the compression. */
	public static void pickPhoto(Activity a, int id, File picked) throws Exception {
		a.findViewById(id).performClick();
		// The click must have started PhotosActivity for a result. The answer is fed back with key
		// "checked_urls" holding a one-element list with the file's absolute path.
		ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PhotosActivity.class.getName(), ask.intent.getComponent().getClassName());
		Intent data = new Intent().putStringArrayListExtra("checked_urls",
				new ArrayList<String>(Collections.singletonList(picked.getAbsolutePath())));
		shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, data);
		// The latest dialog after the result is taken as the compression's loading dialog, and
		// once it closes the photo is in place.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	@Test
	public void editNameAndHospitalAndOrgKeepingThePhotosSubmitsForAudit() throws Exception {
		DoctorInfoActvitiy one = Robolectric.buildActivity(DoctorInfoActvitiy.class).setup().get();
		// The name appearing in the field marks the profile load as done. The audit hint, title
		// and district come from the same server record.
		waitFor(() -> "张医生".equals(text(one, R.id.et_name)));
		assertEquals("审核已通过", text(one, R.id.tv_info_hint));
		assertEquals("主治医师", text(one, R.id.tv_doc_level));
		assertEquals("天河区", text(one, R.id.tv_city));
		// 已上传的头像从图片缓存中沿用
		waitFor(() -> ImageLoader.getInstance().getDiskCache().get(PHOTOS + "head.png") != null);
		type(one, R.id.et_name, "张明");
		type(one, R.id.et_hospital, "天河区第二人民医院");
		one.findViewById(R.id.btn_next).performClick();
		Intent next = shadowOf(one).getNextStartedActivity();
		assertEquals(DoctorInfoTwoActvitiy.class.getName(), next.getComponent().getClassName());

		DoctorInfoTwoActvitiy two = Robolectric.buildActivity(DoctorInfoTwoActvitiy.class, next).setup().get();
		waitFor(() -> "社区中心".equals(text(two, R.id.tv_doc_org)));
		// The organisation text appears before the org list load ends, so the loading dialog is
		// awaited before the register-institution check and the chooser.
		Dialog loadingOrgs = ShadowDialog.getLatestDialog();
		waitFor(() -> !loadingOrgs.isShowing());
		assertEquals("广州市卫生健康委员会", text(two, R.id.tv_doc_register_institution));
		// 换机构: 列表是 JG 级的机构
		two.findViewById(R.id.tv_doc_org).performClick();
		AlertDialog orgs = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(orgs).clickOnItem(1);
		orgs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "天河健康管理".equals(text(two, R.id.tv_doc_org)));
		// Choosing item 1 and confirming updates the server straight away: the first orgUsers
		// entry has orgId 9 before any submit.
		assertEquals(9, server.area("profile").getAsJsonArray("orgUsers").get(0).getAsJsonObject().get("orgId").getAsInt());

		// Submit waits until both existing licence photos are in the image cache. The uploads then
		// come back as docPager.jpg, and the head photo as docHeadPic.jpg.
		waitFor(() -> ImageLoader.getInstance().getDiskCache().get(PHOTOS + "doctor.png") != null
				&& ImageLoader.getInstance().getDiskCache().get(PHOTOS + "professional.png") != null);
		two.findViewById(R.id.btn_submit).performClick();
		waitFor(two::isFinishing);
		assertEquals("提交成功,请耐心等待", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
		// An auditStatus of 1 with the new name and hospital shows the record went out for audit,
		// while the office keeps its saved value.
		JsonObject sent = lastInfo(server);
		assertEquals("张明", sent.get("realName").getAsString());
		assertEquals("天河区第二人民医院", sent.get("hospital").getAsString());
		assertEquals("心血管内科", sent.get("officeID").getAsString());
		assertEquals(1, sent.get("auditStatus").getAsInt());
		assertEquals("docHeadPic.jpg", uploadedName(server, sent.get("id").getAsInt(), "headPhoto"));
		assertEquals("docPager.jpg", uploadedName(server, sent.get("id").getAsInt(), "professionalPhoto"));

		// 审核中的资料不能再次提交
		DoctorInfoActvitiy again = Robolectric.buildActivity(DoctorInfoActvitiy.class).setup().get();
		// A fresh step one now loads the pending record, and its next button refuses with a toast
		// instead of opening step two.
		waitFor(() -> "张明".equals(text(again, R.id.et_name)));
		assertEquals("正在审核中", text(again, R.id.tv_info_hint));
		assertEquals("正在审核中无法再次提交!", toastAfterClick(again, R.id.btn_next));
	}

	@Test
	public void whenTheInfoCannotBeLoadedTheBirthdayCanStillBePicked() throws Exception {
		// Failing the info load leaves the form unfilled, yet the birthday picker must still open,
		// on year 1980.
		server.route("admin/doctorsetting/listdoctorinfobyuid", req -> {
			throw new StubServer.Fail("服务器忙");
		});
		DoctorInfoActvitiy one = Robolectric.buildActivity(DoctorInfoActvitiy.class).setup().get();
		waitFor(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()));
		one.findViewById(R.id.tv_birthday).performClick();
		assertEquals(1980, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
	}

	@Test
	public void anOrganisationThatIsGoneLeavesTheOrganisationBlank() throws Exception {
		// The membership points at orgId 999, an organisation that no longer exists, so after the
		// org load the organisation text must be empty.
		server.area("profile").getAsJsonArray("orgUsers").get(0).getAsJsonObject().addProperty("orgId", 999);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DoctorInfoTwoActvitiy.class)
				.putExtra("doctor", new DoctorBean()).putExtra("isChange", true);
		DoctorInfoTwoActvitiy two = Robolectric.buildActivity(DoctorInfoTwoActvitiy.class, in).setup().get();
		Dialog loadingOrg = ShadowDialog.getLatestDialog();
		waitFor(() -> !loadingOrg.isShowing());
		assertEquals("", text(two, R.id.tv_doc_org));
	}

	@Test
	public void requiredFieldsLicenceCodeAndLicencePhotosAreChecked() throws Exception {
		DoctorInfoActvitiy one = Robolectric.buildActivity(DoctorInfoActvitiy.class).setup().get();
		waitFor(() -> "张医生".equals(text(one, R.id.et_name)));
		// Each required field is emptied in turn and the earlier one restored, so each click
		// reports the first missing field: name, hospital, then skill. Skill is cleared before the
		// hospital is refilled, so skill is the only field missing at that click.
		type(one, R.id.et_name, "");
		assertEquals("请输入真实姓名", toastAfterClick(one, R.id.btn_next));
		type(one, R.id.et_name, "张医生");
		type(one, R.id.et_hospital, "");
		assertEquals("请输入所在医院", toastAfterClick(one, R.id.btn_next));
		type(one, R.id.et_skill, "");
		type(one, R.id.et_hospital, "天河区人民医院");
		assertEquals("请输入专业特长", toastAfterClick(one, R.id.btn_next));

		// 第一次提交(本地没有资料)的第二步: 证书编码和两张证书图片
		DoctorBean doctor = new DoctorBean();
		// A docType 1 bean with a name and a head photo, together with no local profile, makes
		// step two treat this as a first submit. That submit needs the licence code and both
		// licence photos.
		doctor.setDocType(1);
		doctor.setRealName("张医生");
		doctor.setHeadPhoto(photo("head.png").getAbsolutePath());
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DoctorInfoTwoActvitiy.class)
				.putExtra("doctor", doctor).putExtra("isChange", true);
		clearLocalProfile();
		DoctorInfoTwoActvitiy two = Robolectric.buildActivity(DoctorInfoTwoActvitiy.class, in).setup().get();
		waitFor(() -> "社区中心".equals(text(two, R.id.tv_doc_org)));
		Dialog loadingOrgs = ShadowDialog.getLatestDialog();
		waitFor(() -> !loadingOrgs.isShowing());
		assertEquals("请输入医师资格证书编码", toastAfterClick(two, R.id.btn_submit));
		// The short code is refused and the long one accepted. After that each missing photo is
		// named in order: the practising licence first, then the title certificate.
		type(two, R.id.tv_doc_id, "1104401");
		assertEquals("请输入正确的医师资格证书编码", toastAfterClick(two, R.id.btn_submit));
		type(two, R.id.tv_doc_id, "110440106000000000000009");
		type(two, R.id.tv_doc_register_institution, "广州市卫生健康委员会");
		assertEquals("请添加执业医师证图片", toastAfterClick(two, R.id.btn_submit));
		pickPhoto(two, R.id.iv_doc_pic, photo("licence.png"));
		assertEquals("请添加职称证书图片", toastAfterClick(two, R.id.btn_submit));
		// Every failed check stops before reaching the server, so doctorInfos still holds only its
		// single record.
		assertEquals(1, server.area("profile").getAsJsonArray("doctorInfos").size());
	}
}
