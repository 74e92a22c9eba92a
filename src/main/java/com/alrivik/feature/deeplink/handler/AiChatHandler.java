package com.alrivik.feature.deeplink.handler;

import android.text.TextUtils;

import com.alrivik.chat.config.BizId;
import com.alrivik.chat.qk_export.ChatOpenParams;
import com.alrivik.chat.qk_export.InputQuery;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

/**
 * The AI chat's home link (qk_biz ai_qwen, qk_module home; the chat's travel cards open it with a
 * question): the chat window opens (MSG_OPEN_CHAT_WINDOW) and asks qk_params' query, from the tool
 * scene that its query_info names; a link without a query opens the chat as it is.
 */
public class AiChatHandler implements IDeepHandler {
    @Override
    public boolean handle(DeepLink deepLink) {
        JSONObject params;
        try {
            params = new JSONObject(TextUtils.isEmpty(deepLink.getParams()) ? "{}" : deepLink.getParams());
        } catch (Exception e) {
            return false;
        }
        String query = params.optString("query");
        JSONObject queryInfo = params.optJSONObject("query_info");
        String scene = queryInfo == null ? "" : queryInfo.optString("ai_tool_scene");
        openChat(TextUtils.isEmpty(query) ? null : new InputQuery(query, "", scene), scene);
        return true;
    }

    /**
     * The chat of the default business opens (MSG_OPEN_CHAT_WINDOW) asking the query, entered from
     * the scene; with no query it opens as it is. The way every AI chat entry that sends a question
     * opens it (this link, the AI chat service's sendMsg).
     */
    public static void openChat(InputQuery query, String enterScene) {
        BizId biz = BizId.Companion.getDefault();
        ChatOpenParams openParams = new ChatOpenParams(biz.getBizId(), biz.getModuleId());
        if (query != null) {
            openParams.setInputQuery(query);
            openParams.setHasQuery(true);
            openParams.setEnterScene(enterScene);
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_CHAT_WINDOW, openParams);
    }

    @Override
    public int getUIType() {
        return 1;
    }
}
