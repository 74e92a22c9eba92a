/*
 * Opens the novel-video window using novel_video_id, entry and query_params read from the link,
 * each defaulting to "" when absent. The link is declined with false when it is null, when its
 * params are null, when the ID is empty, or when any exception is thrown. The UI type is 1.
 */
package com.alrivik.feature.deeplink.handler;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 打开小说视频
 */
public final class VFNovelVideoHandler implements IDeepHandler {

    @Override
    public boolean handle(@Nullable DeepLink model) {
        if (model == null) return false;
        try {
            String params = model.getParams();
            // Null params reject the link, though the values below are read through model.getParam, not
            // from params.
            if (params == null) return false;
            String novelVideoId = model.getParam("novel_video_id", "");
            String entry = model.getParam("entry", "");
            String queryParams = model.getParam("query_params", "");
            // The empty check runs only after all three reads, and an empty entry or query_params
            // is still sent.
            if (novelVideoId == null || novelVideoId.length() == 0) return false;
            JSONObject windowParams = new JSONObject();
            windowParams.put("novel_video_id", novelVideoId);
            windowParams.put("entry", entry);
            windowParams.put("query_params", queryParams);

            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_NOVEL_VIDEO_WINDOW, windowParams);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
