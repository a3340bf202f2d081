/*
 * Drives the two-screen health-manager profile flow against a StubServer on port 18080. The first
 * screen collects name, birthday, region, skill and head photo, saves a local draft and starts the
 * second screen. The second screen requires a certificate number and image before it submits. Each
 * test logs in as the doctor and clears the saved profile first, so the first screen opens empty
 * with its hint shown and the detail block hidden. After the submit, the test reads what the
 * server received and which file was uploaded for each photo field.
 */
package com.talbeza.doctor.main.more;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.talbeza.TestLogin;
import com.talbeza.doctor.R;
import com.talbeza.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.talbeza.TestScreens.text;
import static com.talbeza.TestScreens.waitFor;
import static com.talbeza.doctor.main.more.DoctorInfoTest.clearLocalProfile;
import static com.talbeza.doctor.main.more.DoctorInfoTest.lastInfo;
import static com.talbeza.doctor.main.more.DoctorInfoTest.photo;
import static com.talbeza.doctor.main.more.DoctorInfoTest.pickPhoto;
import static com.talbeza.doctor.main.more.DoctorInfoTest.toastAfterClick;
import static com.talbeza.doctor.main.more.DoctorInfoTest.type;
import static com.talbeza.doctor.main.more.DoctorInfoTest.uploadedName;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthDocInfoTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The server is started before the login and the profile clearing, and it is stopped in
		// tearDown so that the next test can start a server on the same port.
		server = new StubServer().start(18080);
		TestLogin.doctor();
		clearLocalProfile();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aFirstHealthManagerProfileWithItsPhotosGoesToAudit() throws Exception {
		ActivityController<HealthDocInfoActvitiy> c = Robolectric.buildActivity(HealthDocInfoActvitiy.class).setup();
		HealthDocInfoActvitiy one = c.get();
		assertEquals("请完善个人资料", text(one, R.id.tv_info_hint));
		assertEquals(View.GONE, one.findViewById(R.id.ll_doc_detail_info).getVisibility());
		type(one, R.id.et_name, "王健康");
		one.findViewById(R.id.tv_birthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 5 is June and the birthday field must read
		// 1985-06-15.
		date.updateDate(1985, 5, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work queued by the positive-button click, so the birthday text is
		// set before it is checked.
		ShadowLooper.idleMainLooper();
		assertEquals("1985-06-15", text(one, R.id.tv_birthday));
		// 地区选择器(SelectorThreeActivity)的返回
		c.pause().newIntent(new Intent(RuntimeEnvironment.getApplication(), HealthDocInfoActvitiy.class)
				.putExtra("addr", "浙江省|杭州市|西湖区")).resume();
		// The addr extra is split at '|' and the field shows only the last part, the county.
		assertEquals("西湖区", text(one, R.id.tv_city));
		type(one, R.id.et_skill, "慢病管理");
		// Every other field is filled at this point, so the missing head photo is the check that
		// stops the screen from going on.
		assertEquals("请拍张头像吧", toastAfterClick(one, R.id.btn_next));
		pickPhoto(one, R.id.iv_head_pic, photo("face.png"));
		one.findViewById(R.id.btn_next).performClick();
		// getNextStartedActivity removes this intent from the queue; the same intent and its
		// extras are used below to build the second screen.
		Intent next = shadowOf(one).getNextStartedActivity();
		assertEquals(HealthDocInfoTwoActvitiy.class.getName(), next.getComponent().getClassName());
		// 草稿已存下
		HealthDocInfoActvitiy draft = Robolectric.buildActivity(HealthDocInfoActvitiy.class).setup().get();
		// A fresh first screen shows the typed name, which proves the draft was stored when next
		// was clicked.
		assertEquals("王健康", text(draft, R.id.et_name));

		HealthDocInfoTwoActvitiy two = Robolectric.buildActivity(HealthDocInfoTwoActvitiy.class, next).setup().get();
		// The organisation text arrives asynchronously, so the test waits for it before pressing
		// submit.
		waitFor(() -> "社区中心".equals(text(two, R.id.tv_doc_org)));
		// With both fields empty, the certificate number is checked before the image; the next
		// assertion shows the image check comes second.
		assertEquals("请输入健康管理师资格证书编号", toastAfterClick(two, R.id.btn_submit));
		type(two, R.id.tv_doc_id, "JK2024001");
		assertEquals("请添加健康管理师资格证书图片", toastAfterClick(two, R.id.btn_submit));
		pickPhoto(two, R.id.iv_doc_pic, photo("cert.png"));
		two.findViewById(R.id.btn_submit).performClick();
		waitFor(two::isFinishing);
		assertEquals("提交成功,请耐心等待", ShadowToast.getTextOfLatestToast());
		JsonObject sent = lastInfo(server);
		// docType and auditStatus are compared with the exact numbers this flow sends.
		assertEquals(2, sent.get("docType").getAsInt());
		assertEquals("王健康", sent.get("realName").getAsString());
		// The region chosen as province|city|county reaches the server as separate fields: the
		// first part as province and the last as county.
		assertEquals("浙江省", sent.get("province").getAsString());
		assertEquals("西湖区", sent.get("county").getAsString());
		assertEquals("JK2024001", sent.get("doctorPaperNO").getAsString());
		assertEquals(1, sent.get("auditStatus").getAsInt());
		// Uploads are looked up by the new record's id and by field name, which ties each picked
		// file to its field.
		assertEquals("face.png", uploadedName(server, sent.get("id").getAsInt(), "headPhoto"));
		assertEquals("cert.png", uploadedName(server, sent.get("id").getAsInt(), "doctorPhoto"));
	}
}
