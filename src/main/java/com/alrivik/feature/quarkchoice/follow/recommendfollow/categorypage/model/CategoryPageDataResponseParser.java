/*
 * Turns an HTTP response body into a CategoryPageData and reports timing and outcome to
 * FollowPageStatHelper. Each object in the top-level "data" array becomes one AccountItemBean, in
 * array order. A missing field falls back to the JSON defaults, except "category". Any failure is
 * caught, reported with result type 0 and the exception text, and the method returns null.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow.categorypage.model;

import com.uc.base.net.unet.HttpResponse;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.model.IResponseParser;
import com.alrivik.feature.quarkchoice.stat.FollowPageStatHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryPageDataResponseParser implements IResponseParser {
    @Override
    public Object handleResponse(HttpResponse response, long request_time, final String stat_keyword) {
        // The time is measured on entry, so the reported round trip leaves out reading and parsing
        // the body.
        long rtt = System.currentTimeMillis() - request_time;
        try {
            CategoryPageData result = new CategoryPageData();
            final String responseText = response.string();
            JSONObject json = new JSONObject(responseText);
            // getJSONArray throws when "data" is missing or is not an array; the catch below then
            // turns that into a null result.
            JSONArray dataItems = json.getJSONArray("data");
            for (int i = 0; i < dataItems.length(); i++) {
                // Entries that are not JSON objects are skipped without a bean being added.
                JSONObject dataItem = dataItems.optJSONObject(i);
                if (dataItem != null) {
                    String name = dataItem.optString("name");
                    String accountId = dataItem.optString("id");
                    String subTitle = dataItem.optString("sub_title");
                    // Unlike the opt calls, getString throws when "category" is missing, which
                    // discards the whole response rather than just this entry.
                    String category = dataItem.getString("category");
                    String iconUrl = dataItem.optString("image");
                    long followerNum = dataItem.optLong("follower_num");
                    long lastPublishTime = dataItem.optLong("last_publish_time");
                    int type = dataItem.optInt("type");
                    int articleNum = dataItem.optInt("article_num");
                    AccountItemBean itemBean = new AccountItemBean();
                    itemBean.setName(name);
                    itemBean.setAccountId(accountId);
                    itemBean.setSubTitle(subTitle);
                    itemBean.setCategory(category);
                    itemBean.setIconUrl(iconUrl);
                    itemBean.setFollowerNum(followerNum);
                    itemBean.setLastPublishTime(lastPublishTime);
                    itemBean.setType(type);
                    itemBean.setArticleNum(articleNum);
                    result.getAccountItems().add(itemBean);
                }
            }

            // The type depends on the raw array length, not on how many beans were added. An array
            // of three non-object entries gives 2, yet the page holds no accounts.
            int resultType = dataItems.length() > 0 ? 2 : 1;
            FollowPageStatHelper.reportResponseReceived(stat_keyword, rtt, resultType, "");
            return result;
        } catch (Throwable e) {
            FollowPageStatHelper.reportResponseReceived(stat_keyword, rtt, 0, e.toString());
        }
        return null;
    }
}
