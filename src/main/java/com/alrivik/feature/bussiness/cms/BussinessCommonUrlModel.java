package com.alrivik.feature.bussiness.cms;

import com.alrivik.services.cms.CMSServiceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The monitored placements' report addresses, read from the remote configuration
 * ("cms_bussiness_common_url": a JSON array of the entries' fields). The configuration service holds
 * no remote values here, so there are none.
 */
public class BussinessCommonUrlModel {
    private static final BussinessCommonUrlModel INSTANCE = new BussinessCommonUrlModel();

    public static BussinessCommonUrlModel getInstance() {
        return INSTANCE;
    }

    public List<BussinessCommonUrlData> getUrlDataList() {
        List<BussinessCommonUrlData> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(CMSServiceUtil.getStringConfig("cms_bussiness_common_url", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                BussinessCommonUrlData data = new BussinessCommonUrlData();
                data.key = item.optString("key");
                data.type = item.optString("type");
                data.url = item.optString("url");
                data.clickUrl = item.optString("click_url");
                data.exposureUrl = item.optString("exposure_url");
                data.h5Url = item.optString("h5_url");
                list.add(data);
            }
        } catch (Exception e) {
            // a value that is no JSON array holds no entries
        }
        return list;
    }
}
