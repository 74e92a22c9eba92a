/*
 * Supplies endpoint URLs for recording, meeting, transcription and AI note requests through one
 * singleton, INSTANCE. The static block joins three NetworkConst base URLs with fixed paths once
 * at class load, and each getter returns one stored URL unless the surgeon hook takes the call.
 * Record list, task delete, meeting create and file rename use BASE_MOBILE_URL_V2. The meeting,
 * equity, transcription, tag, translation and history URLs use BASE_EFFICIENCY_TOOL_URL. The five
 * note and audio URLs use BASE_AI_NOTE_URL, with COMMON_QUERY_PARAMS as their whole query.
 */
package com.aliyun.tongyi.realtimerecording;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.network.NetworkConst;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class RecordConstants {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final RecordConstants INSTANCE = new RecordConstants();
    @NotNull
    private static final String RECORD_LIST_URL;
    @NotNull
    private static final String TASK_DELETE_URL;
    @NotNull
    private static final String MEETING_CREATE_URL;
    @NotNull
    private static final String MEETING_STOP_URL;
    @NotNull
    private static final String GAIN_EQUITY_URL;
    @NotNull
    private static final String TRANS_RESULT_URL;
    @NotNull
    private static final String MEETING_REQUEST_URL;
    @NotNull
    private static final String TAG_REQUEST_URL;
    @NotNull
    private static final String FILE_TRANSLATION_URL;
    @NotNull
    private static final String MEETING_TEMPLATE_URL;
    @NotNull
    private static final String HISTORY_REQUEST_URL;
    @NotNull
    private static final String FILE_RENAME_URL;
    @NotNull
    private static final String MINUTES_LAUNCH_URL;
    @NotNull
    private static final String AUDIO_TASK_CREATE_URL;
    @NotNull
    private static final String NOTE_UPDATE_URL;
    @NotNull
    private static final String AUDIO_MARK_FINISHED_URL;
    @NotNull
    private static final String REALTIME_ASR_SAVE_URL;

    /**
     * Appended right after "?", so it is the entire query of the five AI note URLs, which carry
     * biz and client_type here in place of the c=tongyi-app parameter used with the other bases.
     */
    @NotNull
    private static final String COMMON_QUERY_PARAMS = "uc_param_str=ntnwvepffrbiprsvchutosstxs&biz=qianwen_note&client_type=qwen";

    /**
     * Public keys with no getter; as compile-time constants, their values are inlined into the
     * classes that use them.
     */
    @NotNull
    public static final String KEY_FLOATING_GUIDE = "key_floating_guide";

    @NotNull
    public static final String KEY_ENTER_BACKGROUND_SHOW_FLOATING_WINDOW = "key_enter_background_show_floating_window";

    static {
        // The URLs are built once when the class loads. If the NetworkConst base fields change
        // later, these URLs keep the values read here. COMMON_QUERY_PARAMS is a compile-time
        // constant, so it is already set before this block runs.
        ReportUtil.addClassCallTime(1430465320);
        String baseUrl = NetworkConst.BASE_MOBILE_URL_V2;
        // With base A, this gives A + "/assistant/api/record/list?c=tongyi-app"; the other record
        // paths under /assistant/api/record follow the same shape.
        RECORD_LIST_URL = baseUrl + "/assistant/api/record/list?c=tongyi-app";
        TASK_DELETE_URL = baseUrl + "/assistant/api/record/task/delete?c=tongyi-app";
        MEETING_CREATE_URL = baseUrl + "/assistant/api/record/meeting/create?c=tongyi-app";
        String efficiencyUrl = NetworkConst.BASE_EFFICIENCY_TOOL_URL;
        // MEETING_STOP_URL, MEETING_REQUEST_URL and MEETING_TEMPLATE_URL share the path
        // /api/meeting/request and differ only in the query: stopMeeting, no flag, or
        // getMeetingTemplateInfo before c=tongyi-app.
        MEETING_STOP_URL = efficiencyUrl + "/api/meeting/request?stopMeeting&c=tongyi-app";
        GAIN_EQUITY_URL = efficiencyUrl + "/api/subscription/equity/gainEquity?c=tongyi-app";
        TRANS_RESULT_URL = efficiencyUrl + "/api/trans/getTransResult?c=tongyi-app";
        MEETING_REQUEST_URL = efficiencyUrl + "/api/meeting/request?c=tongyi-app";
        // Its query holds only syncTransTag.
        TAG_REQUEST_URL = efficiencyUrl + "/api/tag/request?syncTransTag";
        FILE_TRANSLATION_URL = efficiencyUrl + "/api/translate/getFileTranslation?c=tongyi-app";
        MEETING_TEMPLATE_URL = efficiencyUrl + "/api/meeting/request?getMeetingTemplateInfo&c=tongyi-app";
        HISTORY_REQUEST_URL = efficiencyUrl + "/api/history/request?c=tongyi-app";
        FILE_RENAME_URL = baseUrl + "/assistant/api/record/file/rename?c=tongyi-app";
        String aiNoteUrl = NetworkConst.BASE_AI_NOTE_URL;
        MINUTES_LAUNCH_URL = aiNoteUrl + "/api/qianwen_note/minutes/launch?" + COMMON_QUERY_PARAMS;
        AUDIO_TASK_CREATE_URL = aiNoteUrl + "/api/qianwen_note/audio/task/create?" + COMMON_QUERY_PARAMS;
        NOTE_UPDATE_URL = aiNoteUrl + "/api/qianwen_note/note/update?" + COMMON_QUERY_PARAMS;
        AUDIO_MARK_FINISHED_URL = aiNoteUrl + "/api/qianwen_note/audio/task/mark_as_finished?" + COMMON_QUERY_PARAMS;
        REALTIME_ASR_SAVE_URL = aiNoteUrl + "/api/qianwen_note/audio/realtime_asr/save?" + COMMON_QUERY_PARAMS;
    }

    /**
     * The constructor is private, so callers reach the getters through INSTANCE, e.g.
     * RecordConstants.INSTANCE.getTaskDeleteUrl().
     */
    private RecordConstants() {
    }

    @NotNull
    public final String getRecordListUrlValue() {
        // When the ISurgeon in $surgeonFlag supports key "1", surgeon$dispatch receives this as
        // its only argument, and its result is cast to String and returned; otherwise the stored
        // RECORD_LIST_URL is returned. Each getter below repeats this with its own key.
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "1") ? (String) instrument.surgeon$dispatch("1", new Object[]{this}) : RECORD_LIST_URL;
    }

    @NotNull
    public final String getTaskDeleteUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "2") ? (String) instrument.surgeon$dispatch("2", new Object[]{this}) : TASK_DELETE_URL;
    }

    @NotNull
    public final String getMeetingCreateUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "3") ? (String) instrument.surgeon$dispatch("3", new Object[]{this}) : MEETING_CREATE_URL;
    }

    @NotNull
    public final String getMeetingStopUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "4") ? (String) instrument.surgeon$dispatch("4", new Object[]{this}) : MEETING_STOP_URL;
    }

    @NotNull
    public final String getGainEquityUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "5") ? (String) instrument.surgeon$dispatch("5", new Object[]{this}) : GAIN_EQUITY_URL;
    }

    @NotNull
    public final String getTransResultUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "6") ? (String) instrument.surgeon$dispatch("6", new Object[]{this}) : TRANS_RESULT_URL;
    }

    @NotNull
    public final String getMeetingRequestUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "7") ? (String) instrument.surgeon$dispatch("7", new Object[]{this}) : MEETING_REQUEST_URL;
    }

    @NotNull
    public final String getTagRequestUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "8") ? (String) instrument.surgeon$dispatch("8", new Object[]{this}) : TAG_REQUEST_URL;
    }

    @NotNull
    public final String getFileTranslationUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "9") ? (String) instrument.surgeon$dispatch("9", new Object[]{this}) : FILE_TRANSLATION_URL;
    }

    /**
     * Hook keys are not in declaration order: this getter uses "11" and getMeetingTemplateUrl
     * below uses "10", so a hook has to be matched by key, not by getter position.
     */
    @NotNull
    public final String getHistoryUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "11") ? (String) instrument.surgeon$dispatch("11", new Object[]{this}) : HISTORY_REQUEST_URL;
    }

    @NotNull
    public final String getMeetingTemplateUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "10") ? (String) instrument.surgeon$dispatch("10", new Object[]{this}) : MEETING_TEMPLATE_URL;
    }

    @NotNull
    public final String getFileRenameUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "12") ? (String) instrument.surgeon$dispatch("12", new Object[]{this}) : FILE_RENAME_URL;
    }

    @NotNull
    public final String getMinutesLaunchUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "13") ? (String) instrument.surgeon$dispatch("13", new Object[]{this}) : MINUTES_LAUNCH_URL;
    }

    @NotNull
    public final String getAudioTaskCreateUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "14") ? (String) instrument.surgeon$dispatch("14", new Object[]{this}) : AUDIO_TASK_CREATE_URL;
    }

    @NotNull
    public final String getNoteUpdateUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "15") ? (String) instrument.surgeon$dispatch("15", new Object[]{this}) : NOTE_UPDATE_URL;
    }

    @NotNull
    public final String getAudioMarkFinishedUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "16") ? (String) instrument.surgeon$dispatch("16", new Object[]{this}) : AUDIO_MARK_FINISHED_URL;
    }

    /**
     * This is the last of seventeen getters, which together use each hook key from "1" to "17"
     * once, so a new getter would need an unused key.
     */
    @NotNull
    public final String getRealtimeAsrSaveUrl() {
        ISurgeon instrument = $surgeonFlag;
        return InstrumentAPI.support(instrument, "17") ? (String) instrument.surgeon$dispatch("17", new Object[]{this}) : REALTIME_ASR_SAVE_URL;
    }
}
