/*
 * Downloads the comment list for one community topic and turns the JSON response into Comment
 * objects; nothing is cached. toGetComments sends a GET to /community/comment/{topicID} and passes
 * the body to parseResult. CommentsLoader calls it on a background thread.
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;
import android.text.TextUtils;

import com.talbeza.doctor.circle.BaseRequest;
import com.talbeza.net.HealLog;
import com.talbeza.net.HttpOperation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentRequest extends BaseRequest {
	public CommentRequest(Context context) {
		super(context);
	}
	public List<Comment> toGetComments(int topicID) {
		String url = HttpOperation.BASE_URL
				+ "/community/comment/"+topicID;
		HttpOperation http = new HttpOperation();
		String result = http.getDatabyNet("GET", url, null);
		HealLog.e(HttpOperation.BASE_URL
				+ "/community/comment/"+topicID);
		if (HealLog.DEBUG) {
			HealLog.debugLog(result);
		}
		return parseResult(result);
	}
	/**
	 * Returns null when the body is empty or its status is empty or not "success". Once the list
	 * exists, an exception on a later element returns only the comments parsed so far.
	 */
	private List<Comment> parseResult(String result) {
		List<Comment> comms = null;
		if (HealLog.DEBUG) {
			HealLog.debugLog("parseResult:" + result);
		}
		if (result != null && result.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String status = jsonObject.getString("status");
				if (TextUtils.isEmpty(status)) {
				} else if (status.equals("success")) {
					JSONArray assess = jsonObject.getJSONArray("results");
					int count = assess.length();
					comms = new ArrayList<Comment>(count);
					for (int i = 0; i < count; i++) {
						// The cast throws if an element is not a JSON object. That exception is
						// caught below, like a missing field.
						JSONObject jsonObj = (JSONObject) assess.get(i);
						int assessId = jsonObj.getInt("id");
						String comment = jsonObj.getString("comment");
						String author = jsonObj.getString("author");
						String date = jsonObj.getString("publishDate");
						Comment comm = new Comment();
						comm.setCommentID(assessId);
						comm.setComment(comment);
						comm.setAuthor(author);
						comm.setDate(date);
						comms.add(comm);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return comms;
	}
}
