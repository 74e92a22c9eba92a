/*
 * Holds the vertical search's remote config. The CMS base class loads it under its key, and this
 * class turns the first JSON item into a VerticalSearchCmsData. It keeps the latest list it is
 * told of, for getDataList to hand out.
 */
package com.alrivik.feature.searchpage.inputenhance;

import com.alrivik.cms.v1adapter.Cms1ModelAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical search's remote config (cms_vertical_search): the categories' file, its address and
 * the path where the config's download put it.
 */
public class VerticalSearchCmsModel extends Cms1ModelAdapter<VerticalSearchCmsData> {
    private List<VerticalSearchCmsData> mDataList = new ArrayList<>();

    public VerticalSearchCmsModel() {
        super("cms_vertical_search");
    }

    @Override
    public VerticalSearchCmsData createBusinessData() {
        return new VerticalSearchCmsData();
    }

    @Override
    public VerticalSearchCmsData parseBusinessJsonDataInner(VerticalSearchCmsData data, JSONArray items) throws Exception {
        // Only the first item is read; a null array, an empty one or a first item that is not an
        // object makes the parse return null.
        JSONObject item = items == null ? null : items.optJSONObject(0);
        if (item == null) {
            return null;
        }
        // Absent keys leave the fields null rather than empty.
        data.mFileUrl = item.optString(VerticalSearchCmsData.FILE_URL, null);
        data.mFilePath = item.optString(VerticalSearchCmsData.FILE_PATH, null);
        return data;
    }

    @Override
    public void onCMSDataChange(int loadResult, List<VerticalSearchCmsData> datas, boolean refresh) {
        // The list is copied, so later changes to the caller's list don't reach it; null becomes
        // an empty list.
        mDataList = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
    }

    @Override
    public List<VerticalSearchCmsData> loadResFromLocal() {
        return super.loadResFromLocal();
    }

    public List<VerticalSearchCmsData> getDataList() {
        return mDataList;
    }
}
