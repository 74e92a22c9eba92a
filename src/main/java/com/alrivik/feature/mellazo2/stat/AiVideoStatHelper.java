/*
 * Sends analytics for the AI video generating page through StatAgent. Each report method either
 * hands its arguments to the ISurgeon hook, or builds an argument map and sends one of the
 * prebuilt UtControlEvent descriptors as an exposure, a click or a commit. The descriptors are
 * created once at class load from PAGE_NAME, SPM_B and EV_CT and are shared by all calls. Callers
 * pass a source key that is sent as fp_from, with null sent as an empty string. reportPageExpose
 * alone works from an IUtStatPage instead and also updates PageStateHelper.
 */
package com.alrivik.feature.mellazo2.stat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.PageStateHelper;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * AI视频生成页统计上报Helper
 * page_ai_video_generating
 */
public final class AiVideoStatHelper {
    /**
     * Every report method reads this once into a local, so the support check and the dispatch see
     * the same reference even if the field changes in between.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(416770497);
    }

    @NotNull
    public static final String EV_CT = "ai_mobile_video";
    @NotNull
    public static final String PAGE_NAME = "page_ai_video_generating";
    @NotNull
    public static final String SPM_B = "ai_video_generating";
    @NotNull
    public static final AiVideoStatHelper INSTANCE = new AiVideoStatHelper();

    /**
     * Page-level events use the spm pair "0","0", while the control events below use the control
     * name with expose or click.
     */
    private static final UtControlEvent pageExposeEvent = UtControlEvent.create(
            PAGE_NAME,
            PAGE_NAME + "_expose",
            Spm.create(SPM_B, "0", "0"),
            EV_CT
    );

    private static final UtControlEvent generateResultEvent = UtControlEvent.create(
            PAGE_NAME,
            PAGE_NAME + "_returns_the_result",
            Spm.create(SPM_B, "0", "0"),
            EV_CT
    );

    /**
     * Exposure names carry the page prefix, giving page_ai_video_generating_back_btn_expose here,
     * while the matching click name below is just back_btn_click, so each event is reported under
     * exactly these strings.
     */
    private static final UtControlEvent backBtnExposeEvent = UtControlEvent.create(
            PAGE_NAME,
            PAGE_NAME + "_back_btn_expose",
            Spm.create(SPM_B, "back_btn", "expose"),
            EV_CT
    );

    private static final UtControlEvent backBtnClickEvent = UtControlEvent.create(
            PAGE_NAME,
            "back_btn_click",
            Spm.create(SPM_B, "back_btn", "click"),
            EV_CT
    );

    private static final UtControlEvent regenerateExposeEvent = UtControlEvent.create(
            PAGE_NAME,
            PAGE_NAME + "_regenerate_expose",
            Spm.create(SPM_B, "regenerate", "expose"),
            EV_CT
    );

    private static final UtControlEvent regenerateClickEvent = UtControlEvent.create(
            PAGE_NAME,
            "regenerate_click",
            Spm.create(SPM_B, "regenerate", "click"),
            EV_CT
    );

    private static final UtControlEvent continueGenerateExposeEvent = UtControlEvent.create(
            PAGE_NAME,
            PAGE_NAME + "_continue_generate_expose",
            Spm.create(SPM_B, "continue_generate", "expose"),
            EV_CT
    );

    private static final UtControlEvent continueGenerateClickEvent = UtControlEvent.create(
            PAGE_NAME,
            "continue_generate_click",
            Spm.create(SPM_B, "continue_generate", "click"),
            EV_CT
    );

    private AiVideoStatHelper() {
    }

    @JvmStatic
    public static final void reportPageExpose(@Nullable IUtStatPage statPage) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook reports support for id "1", the call goes to it with the same arguments
        // and none of the reporting below runs. Each method uses its own id, 1 through 9, not in
        // declaration order.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{statPage});
            return;
        }
        // Updates PageStateHelper with statPage first, then reports the exposure against that same
        // page with an empty arg1 and the shared ev_ct value. Unlike the other methods, it uses no
        // prebuilt event and no fp_from.
        PageStateHelper.updatePage(statPage);
        Map<String, String> itemArgs = new HashMap<>();
        itemArgs.put("arg1", "");
        itemArgs.put("ev_ct", EV_CT);
        StatAgent.onExposure(statPage, itemArgs);
    }

    @JvmStatic
    public static final void reportPageExposeWithFrom(@Nullable String fromKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{fromKey});
            return;
        }
        Map<String, String> args = new HashMap<>();
        // A null fromKey becomes "", so the fp_from key is always present in the map.
        args.put("fp_from", fromKey == null ? "" : fromKey);
        StatAgent.exposure(pageExposeEvent, args);
    }

    @JvmStatic
    public static final void reportGenerateResult(@Nullable String fromKey, @Nullable Integer success, @Nullable String failReason) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{fromKey, success, failReason});
            return;
        }
        // eventId 采用 19999
        Map<String, String> args = new HashMap<>();
        args.put("fp_from", fromKey == null ? "" : fromKey);
        // A null success is reported as "0"; otherwise its int value is turned into a string, so 1
        // gives "1" and -2 gives "-2".
        args.put("result", String.valueOf(success == null ? 0 : success.intValue()));
        args.put("failure_reason", failReason == null ? "" : failReason);
        // Unlike the expose and click methods, this goes through commit with an explicit event id
        // and carries result and failure_reason alongside fp_from.
        StatAgent.commit(19999, generateResultEvent, args);
    }

    @JvmStatic
    public static final void reportBackBtnExpose(@Nullable String fromKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{fromKey});
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("fp_from", fromKey == null ? "" : fromKey);
        StatAgent.exposure(backBtnExposeEvent, args);
    }

    @JvmStatic
    public static final void reportBackBtnClick(@Nullable String fromKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{fromKey});
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("fp_from", fromKey == null ? "" : fromKey);
        // Reported as a click, using the event whose name lacks the page prefix.
        StatAgent.click(backBtnClickEvent, args);
    }

    @JvmStatic
    public static final void reportRegenerateExpose(@Nullable String fromKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{fromKey});
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("fp_from", fromKey == null ? "" : fromKey);
        StatAgent.exposure(regenerateExposeEvent, args);
    }

    @JvmStatic
    public static final void reportRegenerateClick(@Nullable String fromKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{fromKey});
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("fp_from", fromKey == null ? "" : fromKey);
        StatAgent.click(regenerateClickEvent, args);
    }

    @JvmStatic
    public static final void reportContinueGenerateExpose(@Nullable String fromKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{fromKey});
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("fp_from", fromKey == null ? "" : fromKey);
        // Same shape as the back and regenerate pairs: this exposure is named
        // page_ai_video_generating_continue_generate_expose, while the click below is named
        // continue_generate_click.
        StatAgent.exposure(continueGenerateExposeEvent, args);
    }

    @JvmStatic
    public static final void reportContinueGenerateClick(@Nullable String fromKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{fromKey});
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("fp_from", fromKey == null ? "" : fromKey);
        StatAgent.click(continueGenerateClickEvent, args);
    }
}
