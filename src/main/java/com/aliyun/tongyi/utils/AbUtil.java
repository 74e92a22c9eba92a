/*
 * Answers feature-switch questions for the app from two sources: remote configuration read through
 * CMSServiceUtil, and locally stored strings read through SharedPreferencesUtils. Remote flags are
 * fetched on the first call and kept in nullable Boolean fields for the rest of the process. Local
 * flags are computed once by Kotlin Lazy delegates that call the private load methods. Each method
 * except getRecommendApiVersion first asks InstrumentAPI whether its string key is supported and,
 * if so, returns whatever the $surgeonFlag dispatcher produces instead of running its own logic.
 * Callers reach the instance methods through INSTANCE, since the constructor is private.
 */
package com.aliyun.tongyi.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.services.cms.CMSServiceUtil;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AbUtil {
    /**
     * Dispatcher checked at the top of the methods. Static loaders pass an empty argument array,
     * while instance methods pass this as the only argument.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Remote-config caches, where null means not fetched yet. A field is only written while it is
     * null, so once set it is never refreshed during the process.
     */
    @Nullable
    private static Boolean rightPanelEnabled;
    @Nullable
    private static Boolean rightButtonEnabled;
    @Nullable
    private static Boolean recordingNotePhase2Enabled;
    @NotNull
    public static final AbUtil INSTANCE;
    /**
     * Each Lazy runs its load method at most once, on the first getValue from the matching public
     * getter. Later changes to the stored string are not seen until the process restarts.
     */
    @NotNull
    private static final Lazy hChatLocalCached$delegate;
    @NotNull
    private static final Lazy toolsSquareCached$delegate;
    @NotNull
    private static final Lazy transcribeEnabled$delegate;

    static {
        ReportUtil.addClassCallTime(1176499911);
        INSTANCE = new AbUtil();
        hChatLocalCached$delegate = LazyKt.lazy(() -> loadHChatLocalCached());
        toolsSquareCached$delegate = LazyKt.lazy(() -> loadToolsSquareCached());
        transcribeEnabled$delegate = LazyKt.lazy(() -> loadTranscribeEnabled());
    }

    private AbUtil() {
    }

    /** The content version that the reading recommendations are asked for (the home page's). */
    public static String getRecommendApiVersion() {
        // Static and without a dispatcher check, unlike every other method here, so it always
        // returns the constant.
        return com.aliyun.tongyi.ApiUrls.RECOMMEND_NEWS_CARD_V2;
    }

    // Enabled when the stored flag is "true" or not set
    private static boolean loadHChatLocalCached() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return ((Boolean) ipChange.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        // Any stored text other than "true", including "false" or "1", reads as disabled.
        String value = SharedPreferencesUtils.getString2("h5_chat_local_cached");
        return value.equals("true") || value.equals("");
    }

    // Enabled when the stored flag is "true" or not set
    private static boolean loadToolsSquareCached() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            return ((Boolean) ipChange.surgeon$dispatch("2", new Object[0])).booleanValue();
        }
        String value = SharedPreferencesUtils.getString2("tools_square_local_cached");
        return value.equals("true") || value.equals("");
    }

    // Enabled when the stored flag is "true" or not set
    private static boolean loadTranscribeEnabled() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            return ((Boolean) ipChange.surgeon$dispatch("3", new Object[0])).booleanValue();
        }
        String value = SharedPreferencesUtils.getString2("transcribe_fun_enable");
        return value.equals("true") || value.equals("");
    }

    public final boolean isRightButtonEnabled() {
        ISurgeon ipChange = AbUtil.$surgeonFlag;
        if (InstrumentAPI.support(ipChange, "9")) {
            return ((Boolean) ipChange.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        // Fetched with a remote default of true on the first call only. The later fallback to true
        // matches that default, so a field that is still null reads as enabled.
        if (rightButtonEnabled == null) {
            rightButtonEnabled = Boolean.valueOf(CMSServiceUtil.getBooleanConfig("enable_show_right_button", true));
        }
        Boolean bool = rightButtonEnabled;
        return bool != null ? bool.booleanValue() : true;
    }

    public final boolean isRightPanelEnabled() {
        ISurgeon ipChange = AbUtil.$surgeonFlag;
        if (InstrumentAPI.support(ipChange, "8")) {
            return ((Boolean) ipChange.surgeon$dispatch("8", new Object[]{this})).booleanValue();
        }
        if (rightPanelEnabled == null) {
            rightPanelEnabled = Boolean.valueOf(CMSServiceUtil.getBooleanConfig("enable_show_right_panel", true));
        }
        Boolean bool = rightPanelEnabled;
        return bool != null ? bool.booleanValue() : true;
    }

    @NotNull
    public final String getAbVersion() {
        ISurgeon ipChange = AbUtil.$surgeonFlag;
        // Without a dispatcher override the version is fixed at "v2".
        return InstrumentAPI.support(ipChange, "7") ? (String) ipChange.surgeon$dispatch("7", new Object[]{this}) : "v2";
    }

    @NotNull
    public final String getNoteVersion() {
        ISurgeon ipChange = AbUtil.$surgeonFlag;
        if (InstrumentAPI.support(ipChange, "11")) {
            return (String) ipChange.surgeon$dispatch("11", new Object[]{this});
        }
        // Derived from the phase-two flag: a remote value of true gives "new", and with no remote
        // value the default false gives "old".
        return isRecordingNotePhase2Enabled() ? "new" : "old";
    }

    public final boolean isHChatLocalCached() {
        ISurgeon ipChange = AbUtil.$surgeonFlag;
        // The first call here triggers loadHChatLocalCached through the Lazy delegate. Later calls
        // return the remembered result.
        return InstrumentAPI.support(ipChange, "4") ? ((Boolean) ipChange.surgeon$dispatch("4", new Object[]{this})).booleanValue() : ((Boolean) hChatLocalCached$delegate.getValue()).booleanValue();
    }

    public final boolean isRecordingNotePhase2Enabled() {
        ISurgeon ipChange = AbUtil.$surgeonFlag;
        if (InstrumentAPI.support(ipChange, "10")) {
            return ((Boolean) ipChange.surgeon$dispatch("10", new Object[]{this})).booleanValue();
        }
        if (recordingNotePhase2Enabled == null) {
            // Unlike the right-panel and right-button flags, this one defaults to false, so the
            // feature stays off unless remote config turns it on.
            recordingNotePhase2Enabled = Boolean.valueOf(CMSServiceUtil.getBooleanConfig("recording_note_phase2_enabled", false));
        }
        Boolean bool = recordingNotePhase2Enabled;
        return bool != null ? bool.booleanValue() : false;
    }

    public final boolean isToolsSquareCached() {
        ISurgeon ipChange = AbUtil.$surgeonFlag;
        return InstrumentAPI.support(ipChange, "5") ? ((Boolean) ipChange.surgeon$dispatch("5", new Object[]{this})).booleanValue() : ((Boolean) toolsSquareCached$delegate.getValue()).booleanValue();
    }

    public final boolean isTranscribeEnabled() {
        ISurgeon ipChange = AbUtil.$surgeonFlag;
        return InstrumentAPI.support(ipChange, "6") ? ((Boolean) ipChange.surgeon$dispatch("6", new Object[]{this})).booleanValue() : ((Boolean) transcribeEnabled$delegate.getValue()).booleanValue();
    }
}
