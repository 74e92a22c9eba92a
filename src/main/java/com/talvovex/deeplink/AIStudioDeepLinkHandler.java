package com.talvovex.deeplink;

import android.text.TextUtils;

import com.alrivik.feature.aistudio.data.AiStudioRouteData;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.DeepLinkConst;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem;
import com.bririlin.skbase.constant.ToolMode;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

/**
 * The AI studio's editor link (qk_biz=ai_studio, qk_module=editor), as the search page's picture
 * suggestion and the AI picture panel send it: qk_params give the picture (img: a web address, else
 * a path on the device), where it was opened from (enter_from) and either the tool to open it in
 * (tool_mode: the image editor, through ToolModeEditorOpener) or the page's tab (tab_index 1 expand,
 * 2 definition: the AI studio's picture page, MSG_OPEN_AI_STUDIO_PAGE). A link with neither is not taken.
 */
public class AIStudioDeepLinkHandler implements IDeepHandler {
    @Override
    public boolean handle(DeepLink deepLink) {
        JSONObject params;
        try {
            params = new JSONObject(TextUtils.isEmpty(deepLink.getParams()) ? "{}" : deepLink.getParams());
        } catch (Exception e) {
            return false;
        }
        String img = params.optString("img", null);
        String enterFrom = params.optString("enter_from", null);
        boolean local = img == null || !(img.startsWith("http://") || img.startsWith("https://"));
        String toolMode = params.optString("tool_mode");
        if (!TextUtils.isEmpty(toolMode)) {
            new ToolModeEditorOpener(new ToolMode(toolMode)).open(
                    new ASEOpenParam<>(new SearchPhotoItem(img, local, 0, null, null), enterFrom, null));
            return true;
        }
        int tab = params.optInt("tab_index");
        if (tab != AiStudioRouteData.BIZ_TYPE_EXPAND && tab != AiStudioRouteData.BIZ_TYPE_HD) {
            return false;
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_STUDIO_PAGE,
                new AiStudioRouteData(img, !local, tab, null, enterFrom, false));
        return true;
    }

    @Override
    public int getUIType() {
        return DeepLinkConst.UIType.WINDOW_UI;
    }
}
