/*
 * Downloads the community category list from /plate/listPlate?bbsType=1 and parses it into
 * TabCategory objects. When at least one category parses, it replaces the cached categories in
 * CommCateData. CommunitryCategoryLoader uses it on the online path.
 */
package com.talbeza.doctor.circle.community;

import android.content.Context;
import android.text.TextUtils;

import com.talbeza.doctor.circle.BaseRequest;
import com.talbeza.doctor.circle.TabCategory;
import com.talbeza.net.HealLog;
import com.talbeza.net.HttpOperation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunitryCategoryRequest extends BaseRequest {

	public CommunitryCategoryRequest(Context context) {
		super(context);
	}

	public List<TabCategory> toGetCommunitryCategory() {
		String url = HttpOperation.BASE_URL + "/plate/listPlate?bbsType=1";
		HttpOperation http = new HttpOperation();
		String result = http.getDatabyNet("GET", url, null);
		HealLog.e(HttpOperation.BASE_URL + "/plate/listPlate?bbsType=1");
		if (HealLog.DEBUG) {
			HealLog.debugLog(result);
		}
		return parseResult(result);
	}

	/**
	 * Returns null for an empty body, an empty status or a status other than "success". If an
	 * element fails to parse, the partial list is returned and the cache is left untouched,
	 * because the exception skips the write below.
	 */
	private List<TabCategory> parseResult(String result) {
		List<TabCategory> tabCategories = null;
		if (HealLog.DEBUG) {
			HealLog.debugLog("parseResult:" + result);
		}
		if (result != null && result.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String status = jsonObject.getString("status");
				if (TextUtils.isEmpty(status)) {
				} else if (status.equals("success")) {
					JSONArray datas = jsonObject.getJSONArray("results");
					int dataCount = datas.length();
					tabCategories = new ArrayList<TabCategory>(dataCount);
					for (int i = 0; i < dataCount; i++) {
						JSONObject jsonObj = (JSONObject) datas.get(i);
						int id = jsonObj.getInt("id");
						String catName = jsonObj.getString("name");
						TabCategory category = new TabCategory();
						category.setId(id);
						category.setName(catName);
						tabCategories.add(category);
					}
					// An empty result keeps the old cache. The delete runs outside addTabCates's
					// transaction, so if that insert rolls back, the table is left empty.
					if (tabCategories.size() > 0) {
						CommCateData.clearAllData(getContext());
						CommCateData.addTabCates(getContext(), tabCategories);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tabCategories;
	}
}
