/*
 * Builds string-valued event parameters from current home search bar state and sends each set to
 * StatAgent as an exposure or click event under a HomePageStatDef key. That state includes the
 * camera bubble location and text, login status, dual-mode state and the CMS list of AI models.
 * The methods are independent static calls that share no state and need no call order. Flags are
 * encoded as "1" or "0", and empty tool ids are reported as "aisearch".
 */
package com.alrivik.feature.homepage;

import android.text.TextUtils;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.homepage.dualmode.DualModeStateManager;
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel;
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeSearchBarStatHelper {
    public static void reportUploadShow() {
        Map<String, String> params = new HashMap<>();
        // The bubble text is sent only when the bubble is shown at the FILE_PICK location; any
        // other location reports an empty string, even if text exists.
        params.put("bubble_text",
                CameraBubbleShowHelper.getShowLocation() == HomepageConfig.BubbleShowLocation.FILE_PICK ? CameraBubbleShowHelper.getBubbleText() : "");
        // Yields "1" only when the text is non-empty and the location is FILE_PICK. For example,
        // FILE_PICK with empty text gives "0". This is the same rule as in reportUploadClick,
        // written in negated form.
        params.put("has_bubble", TextUtils.isEmpty(CameraBubbleShowHelper.getBubbleText()) ||  CameraBubbleShowHelper.getShowLocation() != HomepageConfig.BubbleShowLocation.FILE_PICK ? "0" : "1");
        StatAgent.onExposureWithParams(HomePageStatDef.HOME_SEARCHBAR_UPLOAD_SHOW, params);
    }

    public static void reportUploadClick(boolean needHoverAnimation) {
        Map<String, String> params = new HashMap<>();
        // Records whether the click came with the hover animation, as passed in by the caller.
        params.put("lottie_cli", needHoverAnimation ? "1" : "0");
        params.put("bubble_text",
                CameraBubbleShowHelper.getShowLocation() == HomepageConfig.BubbleShowLocation.FILE_PICK ? CameraBubbleShowHelper.getBubbleText() : "");
        params.put("has_bubble", !TextUtils.isEmpty(CameraBubbleShowHelper.getBubbleText()) && CameraBubbleShowHelper.getShowLocation() == HomepageConfig.BubbleShowLocation.FILE_PICK ? "1" : "0");
        StatAgent.onClickWithParams(HomePageStatDef.HOME_SEARCHBAR_UPLOAD_CLK, params);
    }

    public static void reportUploadPopClick(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        StatAgent.onClickWithParams(HomePageStatDef.HOME_SEARCHBAR_UPLOAD_POP_CLK, params);
    }

    public static void reportSearchBarLottieShow(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("id", type);
        // Login state is read at report time, so it reflects the account at the moment of
        // exposure.
        params.put("login", AccountManager.getInstance().isLogin() ? "1" : "0");
        StatAgent.onExposureWithParams(HomePageStatDef.HOME_SEARCHBAR_LOTTIE_SHOW, params);
    }

    public static void reportDeepThinkBtnShow(String showStatus){
        // A null or empty status is sent as "aisearch", so show_status is never blank.
        String param = TextUtils.isEmpty(showStatus) ? "aisearch" : showStatus;
        Map<String, String> params = new HashMap<>();
        params.put("show_status", param);
        StatAgent.onExposureWithParams(HomePageStatDef.SEARCHBAR_DEEPTHINK_BTN_SHOW, params);
    }

    public static void reportDeepThinkPanelShow() {
        StatAgent.onExposure(HomePageStatDef.SEARCHBAR_DEEPTHINK_PANEL_SHOW);
    }

    public static void reportDeepThinkPanelClick(String toolId, String toolIdBefore) {
        // Each id falls back to "aisearch" on its own. For example, (null, "x") sends tool_id
        // "aisearch" and tool_id_before "x".
        String param = TextUtils.isEmpty(toolId) ? "aisearch" : toolId;
        String paramBefore = TextUtils.isEmpty(toolIdBefore) ? "aisearch" : toolIdBefore;
        Map<String, String> params = new HashMap<>();
        params.put("tool_id_before", paramBefore);
        params.put("tool_id", param);
        StatAgent.onClickWithParams(HomePageStatDef.SEARCHBAR_DEEPTHINK_PANEL_CLICK, params);
    }

    public static void reportDeepThinkGuidePanelShow() {
        StatAgent.onExposure(HomePageStatDef.DEEPTHINK_GUIDE_PANEL_SHOW);
    }

    public static void reportDeepThinkBtnClick(boolean afterClickMode) {
        Map<String, String> params = new HashMap<>();
        params.put("after_clk_status", afterClickMode ? "1" : "0");
        StatAgent.onClickWithParams(HomePageStatDef.SEARCHBAR_DEEPTHINK_BTN_CLK, params);
    }

    public static void reportDeepThinkGuidePanelClick() {
        StatAgent.onClick(HomePageStatDef.DEEPTHINK_GUIDE_PANEL_CLK);
    }

    public static void reportAiModeShow() {
        // Iterates over a copy of the CMS model list, so changes to the source list during
        // reporting do not affect this loop.
        List<AiSearchModelConfig.AiModelItem> ais = new ArrayList<>(AiSearchModelCmsModel.getInstance().getModelItems());
        for (AiSearchModelConfig.AiModelItem modelItem : ais) {
            // Sends one exposure per showable item and skips null or hidden items. For example,
            // three items with one hidden produce two events.
            if (modelItem != null && modelItem.isCanShowInTab()) {
                Map<String, String> params = new HashMap<>();
                params.put("status", modelItem.isExpand ? "1" : "0");
                params.put("tool_id", modelItem.toolId);
                StatAgent.onExposureWithParams(HomePageStatDef.SEARCHBAR_AI_MODE_SHOW, params);
            }
        }
    }

    /**
     * The item must be non-null; status reflects its isSelected flag at the time of the call.
     */
    public static void reportAiModeClick(AiSearchModelConfig.AiModelItem item) {
        Map<String, String> params = new HashMap<>();
        params.put("status", item.isSelected ? "1" : "0");
        params.put("tool_id", item.toolId);
        params.put("is_login", AccountManager.getInstance().isLogin() ? "1" : "0");
        StatAgent.onClickWithParams(HomePageStatDef.SEARCHBAR_AI_MODE_CLICK, params);
    }

    public static void reportModelSelectBubbleShow() {
        Map<String, String> params = new HashMap<>();
        // Sends "0" when the dual-mode manager is in single mode and "1" otherwise.
        params.put("btn_status", DualModeStateManager.INSTANCE.isSingleMode() ? "0" : "1");
        params.put("is_login", AccountManager.getInstance().isLogin() ? "1" : "0");
        StatAgent.onExposureWithParams(HomePageStatDef.SEARCHBAR_MODEL_SELECT_BUBBLE_SHOW, params);
    }
    
    // 双模型按钮点击
    public static void reportDualModeBtnClick(boolean hasBubble, String clickType) {
        Map<String, String> params = new HashMap<>();
        params.put("click_type", clickType);
        params.put("is_login", AccountManager.getInstance().isLogin() ? "1" : "0");
        // Bubble presence comes from the caller, not from CameraBubbleShowHelper.
        params.put("bubble_exist", hasBubble ? "1" : "0");
        StatAgent.onClickWithParams(HomePageStatDef.SEARCH_BAR_DUAL_MODE_BTN_CLICK, params);
    }
}
