/*
 * Holds the string keys that parts of the feature use to name events sent through an event center,
 * so a sender and a receiver line up only when both use the same value. The constants are
 * compile-time strings, and INSTANCE with the private constructor gives one shared object for
 * callers that need it. Values do not always mirror names: the SV height key reads
 * ai_pic_sv_panel_height_change.
 */
package com.alrivik.feature.mellazo2.base.eventcenter;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SimpleEventKeys {
    static {
        // Runs once at class initialization. Reading one of the String constants below from
        // another class does not trigger it, because such constants are inlined at the use site,
        // so only touching INSTANCE or otherwise loading the class does.
        ReportUtil.addClassCallTime(2116754643);
    }

    @NotNull
    public static final SimpleEventKeys INSTANCE = new SimpleEventKeys();
    @NotNull
    public static final String AI_PIC_REF_IMAGE_UPDATE = "ai_pic_ref_image_update";

    @NotNull
    public static final String AI_PIC_PANEL_UPDATE_QUERY = "ai_pic_panel_update_query";
    @NotNull
    public static final String AI_PIC_PANEL_UPDATE_FUNC_LIST = "ai_pic_panel_update_func_list";
    @NotNull
    public static final String AI_PIC_REGENERATE = "ai_pic_regenerate";
    @NotNull
    public static final String AI_PIC_VOICE_GENERATE = "ai_pic_voice_generate";
    @NotNull
    public static final String AI_VIDEO_VOICE_GENERATE = "ai_video_voice_generate";
    @NotNull
    public static final String AS_CREATE_SUB_TAB_CHANGE = "as_create_sub_tab_change";
    /**
     * The value keeps the camelCase notifyDataSetChange, so it is not just the constant name
     * lowercased, and listeners must use this exact string.
     */
    @NotNull
    public static final String AS_CREATE_TAB_NOTIFY_DATA_SET_CHANGE = "as_create_tab_notifyDataSetChange";
    @NotNull
    public static final String AS_CAMEO_CREATE_SECONDARY_CREATION_ANIM = "as_cameo_create_secondary_creation_anim";
    @NotNull
    public static final String AS_ON_CLICK_SHARE_DOWNLOAD = "as_on_click_share_download";
    @NotNull
    public static final String AS_ON_CLICK_SHARE_DELETE = "as_on_click_share_delete";
    @NotNull
    public static final String AS_ON_CLICK_SHARE_REPORT = "as_on_click_share_report";
    @NotNull
    public static final String AS_SYNC_HISTORY_V3_SUCCESS = "as_sync_history_v3_success";
    @NotNull
    public static final String AS_SYNC_HISTORY_V3_SUCCESS_PRE = "as_sync_history_v3_success_pre";
    @NotNull
    public static final String AIGC_DELETE_SUCCESS = "aigc_delete_success";
    @NotNull
    public static final String AIGC_PUBLISH_SUCCESS = "aigc_publish_success";
    @NotNull
    public static final String AI_PIC_UPDATE_FUNC_ITEM = "ai_pic_update_func_item";
    @NotNull
    public static final String AIGC_TEMPLATE_FOLLOW_STATUS_CHANGE = "aigc_template_follow_status_change";
    @NotNull
    public static final String AIGC_TEMPLATE_INTERACT_INFO_UPDATE = "aigc_template_interact_info_update";
    @NotNull
    public static final String AI_PIC_REGENERATE_SINGLE_BEGIN = "ai_pic_regenerate_single_begin";
    @NotNull
    public static final String AI_PIC_REGENERATE_SINGLE_SUCCESS = "ai_pic_regenerate_single_success";
    /**
     * 用来更新SV的高度
     */
    @NotNull
    public static final String AI_PIC_PANEL_SV_HEIGHT_CHANGE = "ai_pic_sv_panel_height_change";
    @NotNull
    public static final String AI_PIC_PANEL_DISMISS_WITH_OUT_POP_WIN = "ai_pic_panel_dismiss_with_out_pop_win";
    @NotNull
    public static final String AI_PIC_REGENERATE_UPDATE_BOTTOM_BAR = "ai_pic_regenerate_update_bottom_bar";
    @NotNull
    public static final String AI_PIC_POLISH_SUCCESS = "ai_pic_polish_success";

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private SimpleEventKeys() {
    }
}
