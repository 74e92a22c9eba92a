/*
 * Collects the JS API names of the AI chat feature as string constants, every value in the AIChat.
 * namespace except the PPT template call; the static block records class initialization through
 * ReportUtil.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class JSApiAIChatHandlerKt {

    /**
     * These are compile-time constants, so Java inlines the values into callers, and a changed
     * value only reaches code that is recompiled.
     */
    @NotNull
    public static final String JS_API_SHOW_QRCODE = "AIChat.showQRCode";

    @NotNull
    public static final String JS_API_SHOW_BOTTOM_CONFIRM_VIEW = "AIChat.showBottomConfirmView";

    @NotNull
    public static final String JS_API_GET_CURRENT_CHAT_INFO = "AIChat.getCurrentChatInfo";

    @NotNull
    public static final String JS_API_SHOW_VERTICAL_TOOL = "AIChat.showVerticalTool";

    @NotNull
    public static final String JS_API_SEND_MSG = "AIChat.sendMsg";

    @NotNull
    public static final String JS_API_SEND_NEW_MSG = "AIChat.sendNewMsg";

    @NotNull
    public static final String JS_API_UPDATE_MSG = "AIChat.updateMsg";

    /**
     * The constant name says QA but the API name sent is insertSingleAnswer.
     */
    @NotNull
    public static final String JS_API_INSERT_QA = "AIChat.insertSingleAnswer";

    @NotNull
    public static final String JS_API_RESEND_DX_CARD_MSG = "AIChat.resendDXCardMsg";
    @NotNull
    public static final String JS_API_SYNC_DX_CARD_DATA = "AIChat.syncDXCardData";
    @NotNull
    public static final String JS_API_UPDATE_DX_CARD = "AIChat.updateDXCard";
    @NotNull
    public static final String JS_API_UPDATE_DX_CARD_FOR_MEMORY = "AIChat.updateDXCardForMemory";
    @NotNull
    public static final String JS_API_BIZ_DX_CARD_SPM_EVENT = "AIChat.bizDXCardSpmEvent";


    /**
     * The only value here under chat. rather than AIChat.
     */
    @NotNull
    public static final String JS_API_CHAT_SET_PPT_TEMPLATE = "chat.setPPTTemplate";

    @NotNull
    public static final String JS_API_UPDATE_DX_CARD_WITH_SYNC = "AIChat.updateDXCardWithSync";

    //更新aiChat端的卡片消息中的红包消息状态
    @NotNull
    public static final String JS_API_UPDATE_RED_PACKET_STATUS = "AIChat.updateRedPacketStatus";

    static {
        ReportUtil.addClassCallTime(771022673);
    }
}
