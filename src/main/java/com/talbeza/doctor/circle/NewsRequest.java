/*
 * Fetches a channel's topics for a date range from the server, turns them into a flat list of News
 * rows for a grouped list, and caches that list per channel. toGetNews builds the URL, runs the
 * HTTP call through HttpOperation and passes the response body to parseResult. parseResult adds a
 * date header row whenever a topic's day differs from the previous topic's day. When the parsed
 * list is non-empty, it replaces the channel's rows in NewsListData.
 */
package com.talbeza.doctor.circle;

import android.content.Context;
import android.text.TextUtils;

import com.talbeza.net.HealLog;
import com.talbeza.net.HttpOperation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsRequest extends BaseRequest {
	public NewsRequest(Context context) {
		super(context);
	}

	/**
	 * startDate and endDate are appended to the URL exactly as given, with no encoding, and are
	 * also put into the JSON body. Returns null when the response is empty, its status is empty or
	 * not "success", or parsing fails on the first topic.
	 */
	public List<News> toGetNews(int cateId, String startDate,String endDate) {
		JSONObject param=getJsonObject();
		// A failed put is only printed, and the request is still sent.
		try {
			param.put("startDate", startDate);
			param.put("endDate", endDate);
		} catch (Exception e) {e.printStackTrace();}
		String postdata=param.toString();
		String url = HttpOperation.BASE_URL
				+ "/topic/listByChannelIDAndDate/"+cateId+"?startDate="+startDate+"&endDate="+endDate;
		HttpOperation http = new HttpOperation();
		String result = http.getDatabyNet("GET", url, postdata);
		HealLog.e(HttpOperation.BASE_URL
				+ "/topic/listByChannelIDAndDate/"+cateId+"?startDate="+startDate+"&endDate="+endDate);
		if (HealLog.DEBUG) {
			HealLog.debugLog(result);
		}
		return parseResult(result,startDate,cateId);
	}

	/**
	 * Builds the list in server order. Type 0 is a date header, type 1 is the first topic under
	 * that header, and type 2 is each later topic on the same day. If an exception occurs partway
	 * through, the rows built so far are returned and nothing is cached.
	 */
	private List<News> parseResult(String result, String startDate,int cateId) {
		List<News> neuses = null;
		if (HealLog.DEBUG) {
			HealLog.debugLog("parseResult:" + result);
		}
		String preDate=null;
		if (result != null && result.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String status = jsonObject.getString("status");
				// An empty status falls through, so the method returns null.
				if (TextUtils.isEmpty(status)) {
				} else if (status.equals("success")) {
					JSONArray topics = jsonObject.getJSONArray("results");
					int count = topics.length();
					neuses = new ArrayList<News>();
					for (int i = 0; i < count; i++) {
						JSONObject jsonObj = (JSONObject) topics.get(i);
						int topicID = jsonObj.getInt("id");
						String title = jsonObj.getString("title");
						String summary = jsonObj.getString("summary");
						String content = jsonObj.getString("content");
						String picUrl = jsonObj.getString("picUrl");
						String refUrl = jsonObj.getString("refUrl");
						String author = jsonObj.getString("author");
						String publishDate = jsonObj.getString("publishDate");
						// The first ten characters of publishDate are taken as the day, so a
						// shorter string throws and ends the parse. Only the previous topic is
						// compared. Topics on days A, A, B give five rows: header A, A1 (type 1),
						// A2 (type 2), header B, B1 (type 1). A day that comes back after a
						// different day gets a second header.
						String currentDate=publishDate.substring(0, 10);
						if (preDate==null||!preDate.equals(currentDate)) {
							preDate=currentDate;
							News news=new News();
							news.setTitle(preDate);/* 日期 */
							news.setType(0);
							neuses.add(news);
							News news2=new News();
							news2.setTopicID(topicID);
							news2.setTitle(title);
							news2.setAuthor(author);
							news2.setContent(content);
							// The server returns a relative picUrl, which is prefixed with the
							// resource base here.
							news2.setPicUrl(HttpOperation.BASE_URL_RES + picUrl);
							news2.setPublishDate(publishDate);
							news2.setRefUrl(refUrl);
							news2.setSummary(summary);
							news2.setType(1);
							neuses.add(news2);
						} else {
							News news = new News();
							news.setTopicID(topicID);
							news.setTitle(title);
							news.setAuthor(author);
							news.setContent(content);
							news.setPicUrl(HttpOperation.BASE_URL_RES + picUrl);
							news.setPublishDate(publishDate);
							news.setRefUrl(refUrl);
							news.setSummary(summary);
							news.setType(2);
							neuses.add(news);
						}
					}
					// An empty result leaves the old cache in place. Clearing before adding means
					// the channel keeps only this response's rows.
					if (neuses.size()>0) {
						NewsListData.clearDataByChannelId(getContext(), cateId);
						NewsListData.addTabCates(getContext(), neuses, cateId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return neuses;
	}
}
