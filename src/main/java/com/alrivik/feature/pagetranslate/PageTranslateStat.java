/*
 * Each method builds a control event on the same page with spm b page_translate and c banner,
 * varying only arg1 and spm d. It sends the event as a click or an exposure, in some cases with an
 * argument map from args.
 */
package com.alrivik.feature.pagetranslate;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

/** The page translation's statistics: the banner's, its float panel's and its language panel's clicks and shows. */
public final class PageTranslateStat {
    private static final String PAGE = "Page_external_web";
    private static final String SPM_B = "page_translate";

    private PageTranslateStat() {
    }

    /**
     * The c part is always "banner", so float panel, language panel and switch events share it;
     * statCloseClick, for example, yields b page_translate, c banner, d close.
     */
    private static UtControlEvent event(String arg1, String spmD) {
        return UtControlEvent.create(PAGE, arg1, Spm.ofControl(SPM_B, "banner", spmD));
    }

    /**
     * Reads alternating keys and values. A trailing key without a value is dropped, and a null
     * value becomes "", so args("url", null, "entry") gives {url=""}.
     */
    private static Map<String, String> args(String... keyValues) {
        Map<String, String> args = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            args.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return args;
    }

    public static void statBannerShow(String url, String entry) {
        StatAgent.exposure(event("page_translate_banner_show", "show"), args("url", url, "entry", entry));
    }

    public static void statCloseClick() {
        StatAgent.click(event("page_translate_close_click", "close"));
    }

    public static void statLanguageSelectClick(String sessionId) {
        StatAgent.click(event("page_translate_language_click", "language"), args("session_id", sessionId));
    }

    public static void statTranslateClick(String tgtLanguage, String url, String sessionId) {
        StatAgent.click(event("page_translate_translate_click", "translate"),
                args("tgt_language", tgtLanguage, "url", url, "session_id", sessionId));
    }

    public static void statRestoreClick() {
        StatAgent.click(event("page_translate_restore_click", "restore"));
    }

    /** The float panel was tapped (true) or dragged (false). */
    public static void statFloatPanelClick(boolean click) {
        // The boolean maps to the action "click" when true and "drag" when false.
        StatAgent.click(event("page_translate_float_click", "float"), args("action", click ? "click" : "drag"));
    }

    public static void statFloatPanelShow() {
        StatAgent.exposure(event("page_translate_float_show", "float"));
    }

    /**
     * The switch state is sent as "1" for on and "0" for off; the auto-translate switch below does
     * the same.
     */
    public static void statPageTranslateSwitch(boolean enabled) {
        StatAgent.click(event("page_translate_switch", "switch"), args("status", enabled ? "1" : "0"));
    }

    public static void statAutoTranslateSwitch(boolean enabled) {
        StatAgent.click(event("page_translate_auto_switch", "auto"), args("status", enabled ? "1" : "0"));
    }

    /**
     * The mode is sent as its decimal number, unchanged and unchecked.
     */
    public static void statTranslateMode(int mode) {
        StatAgent.click(event("page_translate_mode", "mode"), args("mode", String.valueOf(mode)));
    }

    public static void statTargetLanguage(String tgtLanguage) {
        StatAgent.click(event("page_translate_confirm", "confirm"), args("tgt_language", tgtLanguage));
    }

    public static void statLanguageSelectCancel() {
        StatAgent.click(event("page_translate_cancel", "cancel"));
    }
}
