/*
 * Sends three toolbox events for the page Page_external_web: an exposure when the AI mode
 * suggestion shows, and clicks on it or on the chat-with-page tool. Each event is built from the
 * same spm base under the control area "toolbox" and carries the page's address.
 */
package com.alrivik.feature.webwindow.toolbox.util;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

/** The stats of the toolbox's AI suggestions: the AI mode suggestion shown and clicked, the chat-with-page tool clicked. */
public class ToolAiSuggestUTHelper {
    private static final String PAGE = "Page_external_web";
    private static final String SPM = "9132271";

    /**
     * A null address is sent as an empty string, so every event has a url argument.
     */
    private static Map<String, String> urlArgs(String url) {
        Map<String, String> args = new HashMap<>();
        args.put("url", url == null ? "" : url);
        return args;
    }

    public static void statAiModeShow(String url) {
        StatAgent.exposure(UtControlEvent.create(PAGE, "toolbox_ai_mode_display",
                Spm.ofControl(SPM, "toolbox", "ai_mode"), "toolbox"), urlArgs(url));
    }

    /**
     * Uses the same spm control as the exposure, so the suggestion's show and click count under
     * one control.
     */
    public static void statAiModeClick(String url) {
        StatAgent.click(UtControlEvent.create(PAGE, "toolbox_ai_mode_click",
                Spm.ofControl(SPM, "toolbox", "ai_mode"), "toolbox"), urlArgs(url));
    }

    public static void statChatUrlClick(String url) {
        StatAgent.click(UtControlEvent.create(PAGE, "toolbox_chaturl_click",
                Spm.ofControl(SPM, "toolbox", "chaturl"), "toolbox"), urlArgs(url));
    }
}
