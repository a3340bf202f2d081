/*
 * Fetches one page of community posts for a channel with an HTTP GET and turns the JSON reply into
 * Community objects. toGetCommunitries builds the request and hands the raw reply to parseResult.
 * parseResult also replaces the stored copy of a channel's first page in CommListData whenever
 * page 0 comes back non-empty.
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

/**
 * 功能描述:社区数据请求
 */
public class CommunitryRequest extends BaseRequest {
	
	public CommunitryRequest(Context context)
	{
		super(context);
	}
	
	public List<Community> toGetCommunitries(int channelId, int pageIndex, int pageSize){
		JSONObject json = getJsonObject();
		try{
			json.put("pageIndex", pageIndex);
			json.put("pageSize", pageSize);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		// The paging values go both into the query string and into the JSON body. The caller shown
		// here, CommunityCommonFragment, passes an item offset as pageIndex: with a page size of
		// 10, the second page is requested with pageIndex 10.
		String url = HttpOperation.BASE_URL + "/community/listByChannelID/" + channelId + "?pageIndex=" + pageIndex + "&pageSize=" + pageSize;
		String response = new HttpOperation().getDatabyNet("GET", url, json.toString());
		HealLog.e(url);
		if(HealLog.DEBUG) HealLog.debugLog(response);
		return parseResult(response,channelId, pageIndex);
	}

	/**
	 * 解析Community的Json数据
	 */
	private List<Community> parseResult(String jsonData, int channelId, int pageIndex)
	{
		if(HealLog.DEBUG) HealLog.debugLog("parseResult:"+jsonData);
		// A null or empty reply gives null, not an empty list.
		if (jsonData == null || jsonData.length() <= 0)
		{
			return null;
		}
		List<Community> list = null;
		try
		{
			
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			// Any status other than "success" skips parsing and leaves list null.
			if (!TextUtils.isEmpty(status) && status.equals("success"))
			{
				jsonObject = jsonObject.getJSONObject("results");
				// 数据
				JSONArray jsonArr = jsonObject.getJSONArray("datas");
				list = new ArrayList<Community>(jsonArr.length());
				int counts = jsonArr.length();
				for (int i = 0; i < counts; i++)
				{
					// Each listed field is required. A missing one throws, the catch below
					// swallows it, and the items parsed so far are still returned without being
					// cached.
					JSONObject obj = (JSONObject) jsonArr.get(i);
					int id = obj.getInt("id");
					String title = obj.getString("title");
					String content = obj.getString("content");
					String picUrl = obj.getString("picUrl");
					int praiseCount = obj.getInt("praiseCount");
					String author = obj.getString("author");
					String publishDate = obj.getString("publishDate");

					Community item = new Community();
					item.setTopicID(id);
					item.setTitle(title);
					item.setAuthor(author);
					item.setContent(content);
					item.setPicUrl(picUrl);
					item.setPublishDate(publishDate);
					item.setPraiseCount(praiseCount);
					list.add(item);
				}
				//将第一页数据做缓存处理
				if(pageIndex == 0 && list.size() > 0)
				{
					CommListData.clearDataByChannelId(getContext(), channelId);
					CommListData.addCommunitys(getContext(), list,channelId, pageIndex);
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}
}
