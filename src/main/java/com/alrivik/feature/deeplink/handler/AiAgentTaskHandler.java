/*
 * Opens the AI agent task window for a logged-in user, building its AiTaskEntryConfig from
 * optional serverId and entry values in the deeplink's URL-encoded JSON params.
 */
package com.alrivik.feature.deeplink.handler;

import android.text.TextUtils;

import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.aiagenttask.AiTaskEntryConfig;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.net.URLDecoder;

import org.json.JSONObject;

public class AiAgentTaskHandler implements IDeepHandler{
    @Override
    public boolean handle(DeepLink deepLink) {
        // A logged-out user gets no window, yet the link still counts as handled.
        if (!AccountManager.getInstance().isLogin()) {
            return true;
        }
        try {
            // Empty defaults let the window open even when the link carries no params.
            String entry = "";
            String serverId = "";
            if (!TextUtils.isEmpty(deepLink.getParams())) {
                String params = URLDecoder.decode(deepLink.getParams(),"UTF-8");
                JSONObject jsonParams = new JSONObject(params);
                // optString yields an empty string for a missing key, so partial params never
                // throw here.
                entry = jsonParams.optString("entry");
                serverId = jsonParams.optString("serverId");
            }
            AiTaskEntryConfig aiTaskEntryConfig = new AiTaskEntryConfig(serverId, entry);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_AI_AGENT_TASK_WINDOW, aiTaskEntryConfig);
        } catch (Exception e) {
            //ignore
        }
        return true;
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
