package com.alrivik.feature.mellazo2.dialog;

import android.text.TextUtils;

import com.alrivik.feature.mellazo2.bean.MellaZoUrlQueryParams;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem;
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem;
import com.bririlin.skbase.data.MellaZoJumpData;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the AI picture or video panel: the result page's in a window of its own (showPanel), the
 * search page's (MSG_OPEN_AI_PIC_PANEL) as a deep link would: the page
 * enters with the panel's tool shown, the jump's text in the bar, its picture picked, and the
 * jump's options preset (the picture panel reads the primary jump, the video panel the secondary).
 */
public final class MellaZoPanelNavigateManger {

    public static final String TAB_VIDEO = "ai_video";

    /** How the result page opens the panel again: the compact panel, with or without its round top corners. */
    public enum MellaZoPanelMode {
        LESS_MODE;

        public boolean halfRound = true;
    }

    private static MellaZoPanelMode sCurrentMode;

    private MellaZoPanelNavigateManger() {
    }

    /**
     * Opens the panel in that mode for the generation given (its prompt, options and reference
     * picture) over the page that asks (MSG_OPEN_NEW_AI_PIC_PANEL): a video's (its music id) in the
     * new AI video panel, a picture's in the new AI picture panel.
     */
    public static void showPanel(MellaZoPanelMode mode, MellaZoJumpData jump) {
        sCurrentMode = mode;
        if (jump != null) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_NEW_AI_PIC_PANEL, MellaZoUrlQueryParams.fromJumpData(jump));
        }
    }

    /** The mode the panel was last opened in by showPanel; null once it was dismissed. */
    public static MellaZoPanelMode getCurrentMode() {
        return sCurrentMode;
    }

    /** The panel was dismissed: its navigation state goes. */
    public static void reset() {
        sCurrentMode = null;
    }

    public static void open(MellaZoJumpData jump) {
        if (jump == null) {
            return;
        }
        boolean video = TAB_VIDEO.equals(jump.tab);
        SearchPageController.SearchActionParam param = new SearchPageController.SearchActionParam();
        param.query = jump.query == null ? "" : jump.query;
        param.urlParams.put("tool_id", (video ? QkEvoSearchAiConfig.AI_VIDEO : QkEvoSearchAiConfig.AI_PIC).getKey());
        param.urlParams.put("default_show", "1");
        param.urlParams.put("source", "deeplink");
        param.urlParams.put("search_from", TextUtils.isEmpty(jump.from) ? "unknown" : jump.from);
        if (video) {
            param.setSecondaryMellaZoJump(jump);
        } else {
            param.setPrimaryMellaZoJump(jump);
        }
        String picture = !TextUtils.isEmpty(jump.imageUrl) ? jump.imageUrl : jump.clouddrive_img_url;
        if (!TextUtils.isEmpty(picture)) {
            List<SearchFileItem> files = new ArrayList<>();
            files.add(new SearchPhotoItem(picture, !URLUtil.isNetworkUrl(picture), 0, null, null));
            param.setSelectedFiles(files);
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ENTER_SEARCH_PAGE_WITH_DEEPLINK, param);
    }
}
