/*
 * Posts a comment on one topic as a URL-encoded form and reports whether the server's JSON reply
 * has status "success".
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;
import android.text.TextUtils;

import com.talbeza.doctor.circle.BaseRequest;
import com.talbeza.net.HealLog;
import com.talbeza.net.HttpOperation;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SubmitCommentRequest extends BaseRequest {

	public SubmitCommentRequest(Context context) {
		super(context);
	}

	public boolean toSubmit(int topicid, String comment, String author,
			String date) {
		HttpOperation http = new HttpOperation();
		String url = HttpOperation.BASE_URL + "/community/comment/add/"
				+ topicid;

		// Each field is URL-encoded in UTF-8 so that characters such as & or = inside a comment
		// cannot break the form; for example, "a&b" becomes "a%26b".
		String data = "comment=" + formEncode(comment) + "&author="
				+ formEncode(author) + "&publishDate=" + formEncode(date);

		String result = http.connectPostbyForm(url, data);
		HealLog.e(url);
		if (HealLog.DEBUG) {
			HealLog.debugLog(result);
		}
		return parseResult(result);
	}

	private static String formEncode(String value) {
		// String.valueOf turns a null value into the text "null" before encoding.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * Returns false for a null or empty reply, unparseable JSON, or a missing status; only the
	 * exact text "success" gives true.
	 */
	private boolean parseResult(String result) {
		if (HealLog.DEBUG) {
			HealLog.debugLog("parseResult:" + result);
		}
		boolean flag = false;
		if (result != null && result.length() > 0) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				String res = jsonObj.getString("status");
				if (!TextUtils.isEmpty(res)) {
					flag = res.equals("success");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

}
