/*
 * Turns the follow-list HTTP response into MyFollowData, with each object in the JSON "data" array
 * becoming one AccountItemBean. The outcome is reported to FollowPageStatHelper with status 2 on
 * success, or 0 with the error text on failure. Any failure yields null instead of partial data.
 */
package com.alrivik.feature.quarkchoice.follow.myfollow.model;

import com.uc.base.net.unet.HttpResponse;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.model.IResponseParser;
import com.alrivik.feature.quarkchoice.stat.FollowPageStatHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFollowResponseParser implements IResponseParser {
  public MyFollowResponseParser() {
  }

  @Override
  public Object handleResponse(HttpResponse response, long requestStartTime, String statName) {
    // Measured before the body is read, so it covers the time until handling starts, not the body
    // download.
    long readCost = System.currentTimeMillis() - requestStartTime;

    try {
      MyFollowData data = new MyFollowData();

      String dataStr = response.string();
      JSONObject jSon = new JSONObject(dataStr);
      JSONArray accountItemArray = jSon.getJSONArray("data");
      for (int index = 0; index < accountItemArray.length(); index++) {
        // Entries that aren't JSON objects are skipped.
        JSONObject accountItemJSon = accountItemArray.optJSONObject(index);

        if (null == accountItemJSon) {
          continue;
        }

        String name = accountItemJSon.optString("name");
        String accountId = accountItemJSon.optString("id");
        String subTitle = accountItemJSon.optString("sub_title");
        // Unlike the other fields, category is required: a missing one throws and discards the
        // whole list. The others default to empty strings or 0, so {"id":"a","category":"x"}
        // yields an item with follower count 0.
        String category = accountItemJSon.getString("category");
        String imageUrl = accountItemJSon.optString("image");
        long followerNum = accountItemJSon.optLong("follower_num");
        long lastPublishTime = accountItemJSon.optLong("last_publish_time");
        int type = accountItemJSon.optInt("type");
        int articleNum = accountItemJSon.optInt("article_num");
        AccountItemBean item = new AccountItemBean();
        item.setName(name);
        item.setAccountId(accountId);
        item.setSubTitle(subTitle);
        item.setCategory(category);
        item.setIconUrl(imageUrl);
        item.setFollowerNum(followerNum);
        item.setLastPublishTime(lastPublishTime);
        item.setType(type);
        item.setArticleNum(articleNum);
        data.getAccountItems().add(item);
      }

      FollowPageStatHelper.reportResponseReceived(statName, readCost, 2, "");
      return data;
    } catch (Throwable t) {
      FollowPageStatHelper.reportResponseReceived(statName, readCost, 0, t.toString());
    }

    return null;
  }
}
