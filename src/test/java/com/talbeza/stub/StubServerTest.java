/*
 * Runs a second StubServer on port 18081 and checks that each address it hands out in its JSON
 * answers uses that port's base and is actually served. Covered are the record photo, an uploaded
 * topic picture, the doctor's head photo, a news picture and the update package. The test first
 * logs in by rewriting the app's login URL onto the test base, so later requests carry a session.
 * The finally block stops the server even when an assertion fails, which frees the port.
 */
package com.talbeza.stub;

import com.talbeza.TestLogin;
import com.talbeza.net.HttpOperation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

	/** On another port than the app's own, the server hands out addresses on that port and answers each of them. */
	@Test
	public void picturesAndFilesAreServedAtTheAddressesHandedOutOnItsPort() throws Exception {
		StubServer server = new StubServer().start(18081);
		try {
			String base = "http://127.0.0.1:18081/";
			HttpOperation http = new HttpOperation();
			// The login URL is built on BASE_URL_INIT (the app's own port) and redirected here to
			// port 18081.
			http.getDatabyNetAfterCheck("GET", TestLogin.loginUrl(TestLogin.DOCTOR_USERNAME, TestLogin.DOCTOR_PASSWORD)
					.replace(HttpOperation.BASE_URL_INIT, base), null);

			// a record photo (PNG: its first byte is no UTF-8)
			JSONObject records = new JSONObject(http.getDatabyNet("GET", base + "admin/medicalrecord/medicalrecorddownload?uid=101&fid=0", null));
			String photo = records.getJSONObject("results").getJSONArray("datas").getJSONObject(0).getJSONArray("mrscts")
					.getJSONObject(0).getJSONArray("photopaths").getJSONObject(0).getString("path");
			assertTrue(photo, photo.startsWith(base + "upload/recd/"));
			// getDatabyNet decodes the body as text. The PNG signature's first byte becomes
			// U+FFFD, followed by the ASCII "PNG".
			assertTrue(http.getDatabyNet("GET", photo, null).startsWith("\uFFFDPNG"));

			// the picture of a topic published from the app
			File jpg = File.createTempFile("topic", ".jpg");
			Files.write(jpg.toPath(), "topic picture".getBytes(StandardCharsets.UTF_8));
			Map<String, String> fields = new HashMap<String, String>();
			fields.put("title", "随访");
			fields.put("content", "图片");
			fields.put("publishDate", "2026-12-18 09:00:00");
			// Posts the fields and the file as the multipart part "picture". The answer's picUrl
			// must point back at this server.
			String topic = http.connectPostbyFile(base + "admin/community/add/1", fields, Collections.singletonMap("picture", jpg));
			String picture = new JSONObject(topic).getJSONObject("results").getString("picUrl");
			assertTrue(picture, picture.startsWith(base));
			assertEquals("topic picture", http.getDatabyNet("GET", picture, null));

			// the doctor's photo, a news picture (the app puts its path on its own base) and the update package
			String info = http.getDatabyNet("GET", base + "admin/doctorsetting/listdoctorinfobyuid?doctorUID=1", null);
			String head = new JSONObject(info).getJSONArray("results").getJSONObject(0).getString("headPhotoURL");
			assertEquals(base + "upload/doctor/1/head.png", head);
			assertTrue(http.getDatabyNet("GET", head, null).startsWith("\uFFFDPNG"));
			// The news picture path is joined to the base by hand, as the app joins it to its own
			// base.
			assertTrue(http.getDatabyNet("GET", base + "upload/news/1.jpg", null).startsWith("\uFFFDPNG"));
			String update = http.getDatabyNet("GET", base + "getappupdate?ostype=3", null);
			String apk = new JSONObject(update).getJSONObject("results").getString("url");
			assertEquals(base + "download/doctor.apk", apk);
			// The package body must not be a JSON object, which rules out a JSON error answer.
			assertFalse(http.getDatabyNet("GET", apk, null).startsWith("{"));
		} finally {
			server.stop();
		}
	}
}
