/*
 * Fetches a channel's category list with HTTP GET and parses the JSON reply. When the result is
 * not empty, it replaces the locally stored categories with it.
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

public class NewsCategoryRequest {
	private Context context;

	public NewsCategoryRequest(Context cxt) {
		context = cxt;
	}

	public List<TabCategory> toGetNewsCategory(String channelID) {		
		HttpOperation oper = new HttpOperation();
		// For channel "1" this is BASE_URL followed by /channel/listCatalog/1.
		String url = HttpOperation.BASE_URL + "/channel/listCatalog/" +channelID;
		String result = oper.getDatabyNet("GET", url, null);
		if (HealLog.DEBUG) {
			HealLog.debugLog(result);
		}
		return parseResult(result);
	}

	private List<TabCategory> parseResult(String result) {
		if(HealLog.DEBUG){
			HealLog.debugLog("parseResult:" + result);
		}
		List<TabCategory> list = null;
		// A null or empty reply skips parsing and returns null.
		if (result != null && result.length() > 0) {
			try {
				JSONObject jobj = new JSONObject(result);
				String status = jobj.getString("status");
				boolean b = false;
				// Any status other than success leaves the list null and the stored categories
				// untouched.
				if(!TextUtils.isEmpty(status) && status.equals("success")){
					b = true;
				}
				if (b) {
					JSONArray array = jobj.getJSONArray("results");
					int len = array.length();
					list = new ArrayList<TabCategory>(len);
					for (int i = 0; i < len; ++i) {
						// A missing id or name throws. The exception is caught below, and the
						// partly built list is returned without being saved.
						JSONObject obj = (JSONObject) array.get(i);
						int id = obj.getInt("id");
						String name = obj.getString("name");
						TabCategory cate = new TabCategory();
						cate.setId(id);
						cate.setName(name);
						list.add(cate);
					}
					// An empty results array returns an empty list and keeps the stored categories
					// as they were.
					if(list.size() > 0){
						NewsCateData.clearAllData(context);
						NewsCateData.addTabCates(context, list);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
