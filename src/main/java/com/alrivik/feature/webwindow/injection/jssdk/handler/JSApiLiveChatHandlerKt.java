/*
 * Declares five JS API names in the AILiveChat. namespace as string constants, covering interrupt,
 * user business message commit, voice pay disconnect, mic audio upload toggle and dialog
 * dismissal.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class JSApiLiveChatHandlerKt {
    @NotNull
    public static final String JS_API_LIVE_INTERRUPT = "AILiveChat.interrupt";

    @NotNull
    public static final String JS_API_LIVE_USER_BIZ_MESSAGE_COMMIT = "AILiveChat.userBizMessageCommit";

    @NotNull
    public static final String JS_API_LIVE_DISCONNECT_VOICE_PAY = "AILiveChat.disconnectVoicePay";

    @NotNull
    public static final String JS_API_LIVE_TOGGLE_UPLOAD_MIC_AUDIO = "AILiveChat.toggleUploadMicAudio";

    /**
     * The constant says DISMISS_DIALOG but the value names dismissDxDialog.
     */
    @NotNull
    public static final String JS_API_LIVE_DISMISS_DIALOG = "AILiveChat.dismissDxDialog";

    static {
        ReportUtil.addClassCallTime(1459188909);
    }
}
