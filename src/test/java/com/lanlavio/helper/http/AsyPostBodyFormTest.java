/*
 * Tests how annotated request classes become OkHttp requests. Class annotations give the server,
 * the path, the filtered fields and the signing, and @HttpGet marks a query field. buildRequest
 * turns the fields into a multipart form (Upload) or a JSON body (Save). Dead targets port 1 on
 * the loopback address, where it cannot connect, to drive the failure path of execute.
 */
package com.lanlavio.helper.http;

import com.lanlavio.helper.http.note.HttpFiltration;
import com.lanlavio.helper.http.note.HttpGet;
import com.lanlavio.helper.http.note.HttpInlet;
import com.lanlavio.helper.http.note.HttpSecret;
import com.lanlavio.helper.http.note.HttpServer;
import com.lanlavio.helper.http.note.HttpSign;
import com.lanlavio.helper.util.UtilMD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AsyPostBodyFormTest {

	@HttpServer("http://127.0.0.1:18080/")
	@HttpInlet("admin/upload")
	@HttpFiltration({"secretNote"})
	static class Upload extends AsyPostBodyForm<String> {
		String name = "李明";
		// Goes into the query string, and getValues does not report it.
		@HttpGet
		int page = 2;
		// Left null until the test sets it; as a File it becomes a file part with its own file
		// name.
		File photo;
		// Named in @HttpFiltration, so it never reaches the body.
		String secretNote = "x";

		Upload(AsyCallBack<String> cb) {
			super(cb);
		}
	}

	@HttpServer("http://127.0.0.1:18080/")
	@HttpInlet("admin/save")
	@HttpSign("sign")
	@HttpSecret("k9")
	static class Save extends AsyPostBody<String> {
		String name = "王芳";
		int sex = 1;

		Save() {
			super(null);
		}
	}

	/** A form body carries a text field and a file part (image/jpeg); @HttpGet also goes in the address; filtered fields stay out. */
	@Test
	public void formCarriesFieldAndFilePart() throws Exception {
		Upload upload = new Upload(null);
		upload.photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
		FileOutputStream out = new FileOutputStream(upload.photo);
		out.write(new byte[] {1, 2, 3});
		out.close();

		Request request = upload.buildRequest();
		assertEquals("http://127.0.0.1:18080/admin/upload?page=2", request.url().toString());
		MultipartBody body = (MultipartBody) request.body();
		// Three parts in all, and secretNote is not among them.
		assertEquals(3, body.size());
		Buffer buffer = new Buffer();
		body.writeTo(buffer);
		String text = buffer.readUtf8();
		assertTrue(text.contains("name=\"name\"") && text.contains("李明"));
		assertTrue(text.contains("name=\"photo\"; filename=\"face.jpg\""));
		assertTrue(text.contains("Content-Type: image/jpeg"));
		assertFalse(text.contains("secretNote"));
		assertEquals("李明", upload.getValues().get("name"));
		// getValues holds the body fields; page, carried in the address, is absent.
		assertFalse(upload.getValues().containsKey("page"));
	}

	/** The JSON body holds the fields; @HttpSign adds the MD5 of the sorted fields and the secret. */
	@Test
	public void jsonBodyIsSigned() throws Exception {
		Request request = new Save().buildRequest();
		Buffer buffer = new Buffer();
		request.body().writeTo(buffer);
		String json = buffer.readUtf8();
		assertTrue(json.contains("\"name\":\"王芳\"") && json.contains("\"sex\":1"));
		// Here the signed text is name=…&sex=1&k9: fields sorted by name as key=value joined by &,
		// then the secret after a final &.
		assertEquals(UtilMD5.MD5Encode("name=王芳&sex=1&k9", "UTF-8"), request.header("sign"));
		// Every request carries the library's no-cache Cache-Control value.
		assertEquals(AsyType.NO_CACHE, request.header("Cache-Control"));
	}

	@HttpServer("http://127.0.0.1:1/")
	static class Dead extends AsyPostBody<String> {
		/**
		 * The given callback receives the outcome of execute.
		 */
		Dead(AsyCallBack<String> cb) {
			super(cb);
		}
	}

	/** A request that cannot reach its server ends in onFail on the main thread. */
	@Test
	public void unreachableServerFails() throws Exception {
		// An array so the anonymous callback can store the message.
		final String[] fail = new String[1];
		new Dead(new AsyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
			}

			@Override
			public void onFail(String msg) {
				fail[0] = msg;
			}
		}).execute();
		// Up to 250 rounds 20 ms apart, about 5 s, each running posted main-thread work so the
		// failure callback can arrive.
		for (int i = 0; i < 250 && fail[0] == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertNotNull(fail[0]);
		// The message starts with the fixed failure prefix.
		assertTrue(fail[0].startsWith("请求失败"));
	}
}
