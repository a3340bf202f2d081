/*
 * Adds the topic id, author and publish date to the JSON object from the base request, POSTs it to
 * the praise endpoint for that topic, and returns the raw reply text for the caller to parse.
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;

import com.talbeza.doctor.circle.BaseRequest;
import com.talbeza.net.HealLog;
import com.talbeza.net.HttpOperation;

import org.json.JSONObject;

public class SubmitPraiseRequest extends BaseRequest {

	public SubmitPraiseRequest(Context context) {
		super(context);
	}

	public String toSubmit(int topicid, String author, String date) {
		JSONObject json = getJsonObject();
		try {
			json.put("id",topicid);
			json.put("author", author);
			json.put("publishDate", date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpOperation http = new HttpOperation();
		String url = HttpOperation.BASE_URL + "/community/praise/" + topicid;
		String result = http.getDatabyNet("POST", url, json.toString());
		HealLog.e(url);
		if(HealLog.DEBUG) {HealLog.debugLog(result);}
		return result;
	}

}
