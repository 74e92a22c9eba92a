/*
 * Turns a response whose JSON holds a "data" array into a CategoryData that lists each entry as a
 * string, and reports the request to FollowPageStatHelper. The reported size is 2 for a non-empty
 * array and 1 for an empty one. When reading or parsing throws, it reports 0 with the error text
 * and returns null.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow.model;

import com.uc.base.net.unet.HttpResponse;
import com.alrivik.feature.quarkchoice.follow.model.IResponseParser;
import com.alrivik.feature.quarkchoice.stat.FollowPageStatHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryResponseParser implements IResponseParser {
    @Override
    public Object handleResponse(final HttpResponse response, long startTime, String traceId) {
        // The duration is taken before the body is read, so reading and parsing time are not
        // included in it.
        long duration = System.currentTimeMillis() - startTime;
        int validDataSize = 0;
        try {
            CategoryData categoryData = new CategoryData();
            String responseString = response.string();
            JSONObject jsonObject = new JSONObject(responseString);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int index = 0; index < jsonArray.length(); index++) {
                String categoryName = jsonArray.optString(index);
                categoryData.getCategoryList().add(categoryName);
            }
            validDataSize = jsonArray.length() > 0 ? 2 : 1;
            FollowPageStatHelper.reportResponseReceived(traceId, duration, validDataSize, "");
            return categoryData;
        } catch (Throwable throwable) {
            FollowPageStatHelper.reportResponseReceived(traceId, duration, 0, throwable.toString());
        }
        return null;
    }
}
