/*
 * Performs HTTP GET, POST and multipart uploads with HttpURLConnection and keeps one session
 * cookie for all of them. Every call opens a connection through open, which attaches the stored
 * JSESSIONID pair; read then stores any new JSESSIONID the server sets, even on error responses,
 * so loginCheck can refresh the session that later requests reuse. Public methods return the
 * response body, null on failure, or the ERROR_EACCES text when network access is refused, and
 * they never throw IO or security exceptions.
 */
package com.talbeza.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.R;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.utils.Utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 网络访问:GET/POST/表单/文件上传,会话cookie(JSESSIONID)保存在{@link Constant#SESSION_ID}
 */
public class HttpOperation {

	/** 服务器根地址(以"/"结尾) */
	public static final String BASE_URL_INIT = DoctorApplication.getCtx().getString(R.string.base_url);
	/** 后台接口地址 */
	public static final String BASE_URL = BASE_URL_INIT + "admin";
	/** 资源(图片等)地址,不带结尾的"/" */
	public static final String BASE_URL_RES = BASE_URL_INIT.endsWith("/")
			? BASE_URL_INIT.substring(0, BASE_URL_INIT.length() - 1) : BASE_URL_INIT;

	/** 没有联网权限时系统给出的错误,Loader据此提示检查网络设置 */
	public static final String ERROR_EACCES = "socket failed: EACCES (Permission denied)";

	/**
	 * Only this cookie is kept; every other Set-Cookie value is ignored.
	 */
	private static final String COOKIE_NAME = "JSESSIONID";
	/**
	 * Ten seconds to connect; reads allow thirty seconds.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * 当前是否有可用网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 身份验证:用保存的用户名和密码重新登录,取得新的会话
	 *
	 * @return true 验证成功
	 */
	public boolean loginCheck() {
		// Without saved credentials it fails without sending anything.
		if (Constant.USERNAME == null || Constant.PASSWORD == null) {
			return false;
		}
		// Each value is URL-encoded; a fresh connection is used, and read stores the new session
		// cookie as a side effect.
		String url = BASE_URL_INIT + GloableValue.URL_DOCTOR_LOGIN
				+ "?username=" + encode(Constant.USERNAME) + "&password=" + encode(Constant.PASSWORD)
				+ "&appDevice=" + encode(Utils.getOnly(DoctorApplication.getCtx())) + "&islogin=login";
		String json = request("GET", url, null, true);
		if (json == null) {
			return false;
		}
		try {
			// Only a JSON body whose "status" is exactly "success" counts; a null body, other
			// status or unparsable text all give false.
			return "success".equals(new JSONObject(json).optString("status"));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 访问网络
	 *
	 * @param method "GET"或"POST"
	 * @param url    地址(GET的参数已在地址里)
	 * @param params POST时的请求体(表单"a=1&b=2"或json)
	 * @return 服务器返回的字符串,失败为null
	 */
	public String getDatabyNet(String method, String url, String params) {
		return request(method, url, params, false);
	}

	/**
	 * 身份验证之后访问网络,使用新的连接
	 */
	public String getDatabyNetAfterCheck(String method, String url, String params) {
		return request(method, url, params, true);
	}

	/**
	 * 以表单形式提交
	 */
	public String connectPostbyForm(String url, String body) {
		return request("POST", url, body, false);
	}

	/**
	 * 以multipart/form-data形式提交字段和文件
	 */
	public String connectPostbyFile(String url, Map<String, String> params, Map<String, File> files) {
		// The random UUID loses its dashes and gets a "----" prefix, so the boundary is 36
		// characters and unlikely to appear in the body.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		String end = "\r\n";
		HttpURLConnection conn = null;
		try {
			conn = open("POST", url, true);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// Each field is written as a boundary line, a disposition header, a blank line, the
			// value and a line break; a null value is sent as empty.
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					out.write(("--" + boundary + end).getBytes("UTF-8"));
					out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + end + end).getBytes("UTF-8"));
					out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
					out.write(end.getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> e : files.entrySet()) {
					File file = e.getValue();
					// Missing or null files are skipped without error, so the upload can succeed
					// with fewer parts than given.
					if (file == null || !file.exists()) {
						continue;
					}
					out.write(("--" + boundary + end).getBytes("UTF-8"));
					out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName() + "\"" + end).getBytes("UTF-8"));
					out.write(("Content-Type: application/octet-stream" + end + end).getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						byte[] buf = new byte[4096];
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
					} finally {
						in.close();
					}
					out.write(end.getBytes("UTF-8"));
				}
			}
			// The trailing "--" marks the last part; the body must be complete before read asks
			// for the response.
			out.write(("--" + boundary + "--" + end).getBytes("UTF-8"));
			out.flush();
			out.close();
			return read(conn);
		} catch (IOException e) {
			return error(e);
		} catch (SecurityException e) {
			// Raised when the app lacks network permission, and mapped to the same text as an
			// EACCES IO error.
			return ERROR_EACCES;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String request(String method, String url, String params, boolean newConn) {
		HttpURLConnection conn = null;
		try {
			// Method names are compared without case; anything other than POST is sent as GET.
			boolean post = "POST".equalsIgnoreCase(method);
			conn = open(post ? "POST" : "GET", url, newConn);
			if (post) {
				// A null body is sent as empty, still as a POST.
				byte[] body = (params == null ? "" : params).getBytes("UTF-8");
				conn.setDoOutput(true);
				// The content type follows the body: "{\"a\":1}" is sent as JSON and "a=1&b=2" as
				// a form.
				conn.setRequestProperty("Content-Type", params != null && params.trim().startsWith("{")
						? "application/json;charset=UTF-8" : "application/x-www-form-urlencoded;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.flush();
				out.close();
			}
			return read(conn);
		} catch (IOException e) {
			return error(e);
		} catch (SecurityException e) {
			return ERROR_EACCES;
		} finally {
			// The connection is always released, after read has consumed the whole body.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private HttpURLConnection open(String method, String url, boolean newConn) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		conn.setRequestProperty("Accept-Charset", "UTF-8");
		// Asks for the connection to be closed after this response, so it is not reused from a
		// pool.
		if (newConn) {
			conn.setRequestProperty("Connection", "close");
		}
		// Sends the stored pair, such as "JSESSIONID=abc", once any earlier response has set it.
		if (Constant.SESSION_ID != null) {
			conn.setRequestProperty("Cookie", Constant.SESSION_ID);
		}
		return conn;
	}

	/**
	 * 读取返回内容,并保存服务器下发的会话cookie
	 */
	private String read(HttpURLConnection conn) throws IOException {
		// Fetching the code first sends the request and makes the headers available.
		int code = conn.getResponseCode();
		// Cookies are saved before the status check, so a new session is kept even from a failed
		// response.
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {//头名称不区分大小写
				keepSession(header.getValue());
			}
		}
		// Any status other than 200 is logged with the path and reported as null, the same result
		// as an IO failure.
		if (code != HttpURLConnection.HTTP_OK) {
			HealLog.errorLog("http " + code + " " + conn.getURL().getPath());
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
		} finally {
			in.close();
		}
		// The body is decoded as UTF-8 whatever charset the server declares.
		return bos.toString("UTF-8");
	}

	private static void keepSession(List<String> cookies) {
		if (cookies == null) {
			return;
		}
		for (String cookie : cookies) {
			// Keeps only the name=value part: "JSESSIONID=xyz; Path=/" becomes "JSESSIONID=xyz";
			// if several match, the last one wins.
			String pair = cookie.split(";")[0].trim();
			if (pair.startsWith(COOKIE_NAME + "=")) {
				Constant.SESSION_ID = pair;
			}
		}
	}

	private static String error(IOException e) {
		e.printStackTrace();
		String msg = e.getMessage();
		// Only a permission failure is told apart; every other IO failure returns null.
		if (msg != null && msg.contains("EACCES")) {
			return ERROR_EACCES;
		}
		return null;
	}

	private static String encode(String value) {
		try {
			// Null is encoded as an empty string, and spaces become "+".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (IOException e) {
			return value;
		}
	}
}
