/*
 * Names the events of a voice chat as string keys: speech, dialog and connection state changes,
 * speech and recording volume, speech stop, captions, batched captions, page ready, clicks and
 * point events. The class only carries these constants. It exposes one shared INSTANCE, which the
 * static initializer builds after recording the class load.
 */
package com.aliyun.tongyi.livechat.internal.enums;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class TYVoiceChatEvent {

    @NotNull
    public static final TYVoiceChatEvent INSTANCE;

    @NotNull
    public static final String onSpeechStateChange = "TYVoiceChatEvent.onSpeechStateChange";

    @NotNull
    public static final String onDialogStateChange = "TYVoiceChatEvent.onDialogStateChange";

    /**
     * The constant's name says caption, but its value names a chat event change, so search by
     * value when tracing where it is raised.
     */
    @NotNull
    public static final String CAPTION_EVENT = "TYVoiceChatEvent.onChatEventChange";

    @NotNull
    public static final String ON_VOICE_PAGE_READY = "TYVoiceChatEvent.onPageReady";

    @NotNull
    public static final String BATCH_CAPTION_EVENT = "QWVoiceChatEvent.onBatchChatEvent";

    @NotNull
    public static final String onConnectionStateChange = "TYVoiceChatEvent.onConnectionStateChange";

    @NotNull
    public static final String onEventTypeChange = "TYVoiceChatEvent.onEventTypeChange";

    @NotNull
    public static final String onSpeechVolumeChange = "TYVoiceChatEvent.onSpeechVolumeChange";

    @NotNull
    public static final String onRecordVolumeChange = "TYVoiceChatEvent.onRecordVolumeChange";

    @NotNull
    public static final String onSpeechStop = "TYVoiceChatEvent.onSpeechStop";

    @NotNull
    public static final String onClickEvent = "TYVoiceChatEvent.onClickEvent";

    @NotNull
    public static final String onClickFuncBtn = "TYVoiceChatEvent.onClickFuncBtn";

    @NotNull
    public static final String onClickTranslateBtn = "TYVoiceChatEvent.onClickTranslateBtn";

    @NotNull
    public static final String onPointEventChange = "TYVoiceChatEvent.onPointEventChange";
    /**
     * Private, so INSTANCE stays the only object.
     */
    private TYVoiceChatEvent() {
    }


    static {
        ReportUtil.addClassCallTime(1296627380);
        // Runs once, when the class is first loaded.
        INSTANCE = new TYVoiceChatEvent();
    }
}
