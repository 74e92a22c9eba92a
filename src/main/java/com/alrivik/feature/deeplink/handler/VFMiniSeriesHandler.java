/*
 * Opens the mini-series window from a deep link whose params are a JSON object carrying series_id
 * and, optionally, bottom_bar_height and entry. It repacks these into window parameters and
 * dispatches them. It returns false for a null link, null params, JSON that does not parse, or an
 * empty series ID.
 */
package com.alrivik.feature.deeplink.handler;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开短剧
 */
public final class VFMiniSeriesHandler implements IDeepHandler {

    @Override
    public boolean handle(@Nullable DeepLink model) {
        if (model == null) return false;
        String params = model.getParams();
        if (params == null) return false;
        // A payload that is no JSON object is not taken, as in VFNovelVideoHandler.
        try {
        JSONObject jsonObject = new JSONObject(params);
        String seriesId = jsonObject.optString("series_id", "");
        if (seriesId == null || seriesId.length() == 0) return false;
        // A height of -1 marks an absent value and is passed through unchanged, and an absent
        // entry becomes "unknown".
        int bottomBarHeight = jsonObject.optInt("bottom_bar_height", -1);
        String entry = jsonObject.optString("entry", "unknown");

        JSONObject episodeInfo = new JSONObject();
        // series_id is nested inside episode_info, and from is fixed to "external". For example,
        // {"series_id":"s1"} produces
        // {"episode_info":{"series_id":"s1"},"from":"external","bottom_bar_height":-1,"entry":"unknown"}.
        episodeInfo.put("series_id", seriesId);

        JSONObject windowParams = new JSONObject();
        windowParams.put("episode_info", episodeInfo);
        windowParams.put("from", "external");
        windowParams.put("bottom_bar_height", bottomBarHeight);
        windowParams.put("entry", entry);

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_MINI_SERIES_WINDOW, windowParams);
        } catch (JSONException e) {
            return false;
        }

        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
