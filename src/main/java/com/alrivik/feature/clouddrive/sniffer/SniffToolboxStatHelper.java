/*
 * Sends UI telemetry through StatAgent for the web page toolbox and toolbar, sniffer prompts and
 * loading, tips, and the web summarize flow. Most methods send one prebuilt UtControlEvent as a
 * click, as an exposure, or as a commit with id 19999, sometimes with a small parameter map. The
 * summarize reports share static state: beginWebSession sets the start time, the page URL and a
 * fresh session id, which reportSummaryError and reportContentLength then attach, so it must run
 * first for those fields to be filled. reportToolsMenu gets the top window through the message
 * dispatcher and reports one exposure per menu item from the callback.
 */
package com.alrivik.feature.clouddrive.sniffer;

import android.webkit.ValueCallback;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.mainmenu.MainMenuItem;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.video.multithread.VideoMultiThreadPlayManager;
import com.alrivik.feature.video.stat.VideoUtStatHelper;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SniffToolboxStatHelper {

    /**
     * Page name and spm id shared by every event built in this class; each event adds its own
     * control pair, event name and last argument.
     */
    private static final String pageName = "Page_external_web";
    private static final String spmId = "9132271";
    /**
     * Cancel and click of the open-sniffer toolbox entry share the same spm control and differ
     * only in event name.
     */
    private static final UtControlEvent openSnifferCancelEvent = UtControlEvent.create(pageName,
            "toolbox_open_sniffer_cancel_click", Spm.ofControl(spmId,
                    "toolbox", "open_sniffer"), "toolbox");

    private static final UtControlEvent openSnifferClickEvent = UtControlEvent.create(pageName,
            "toolbox_open_sniffer_click", Spm.ofControl(spmId,
                    "toolbox", "open_sniffer"), "toolbox");

    private static final UtControlEvent setTipsDisplayEvent = UtControlEvent.create(pageName,
            "toolbar_set_tips_display", Spm.ofControl(spmId,
                    "toolbar", "set_tips"), "toolbar");
    /**
     * Sends an exposure for the set-tips prompt; clickSetTips and reportSetTipsClose record the
     * user's response to it.
     */
    public static void showSetTipsDisplay() {
        StatAgent.exposure(setTipsDisplayEvent);
    }
    public static void clickOpenSnifferCancel() {
        StatAgent.click(openSnifferCancelEvent);
    }

    private static final UtControlEvent openSnifferDisplayEvent = UtControlEvent.create(pageName,
            "toolbox_open_sniffer_display", Spm.ofControl(spmId,
                    "toolbox", "open_sniffer"), "toolbox");

    public static void showOpenSnifferDisplay() {
        StatAgent.exposure(openSnifferDisplayEvent);
    }
    public static void clickOpenSniffer() {
        StatAgent.click(openSnifferClickEvent);
    }

    private static final UtControlEvent updateTipsDisplayEvent = UtControlEvent.create(pageName,
            "update_tips_display", Spm.ofControl(spmId,
                    "tool_box", "update_tips"), "toolbox");

    private static final UtControlEvent updateTipsClickEvent = UtControlEvent.create(pageName,
            "update_tips_click", Spm.ofControl(spmId,
                    "tool_box", "update_tips"), "toolbox");

    public static void clickUpdateTips() {
        StatAgent.click(updateTipsClickEvent);
    }
    public static void showUpdateTips() {
        StatAgent.exposure(updateTipsDisplayEvent);
    }
    /**
     * Adds the video acceleration entry exposure only for the menu item with id 81, passing null
     * and "2" as the first and last arguments; any other id does nothing.
     */
    private static void reportVideoMenuItem(MainMenuItem menuItem) {
        // VideoPlay
        if (81 == menuItem.getId()) {
            VideoUtStatHelper.statAccelerateEntryShow(null, VideoMultiThreadPlayManager.INSTANCE.c0(), "2");
        }
    }
    // Maps a menu item id to the button name used in stats; unknown ids give ""
    private static String buttonNameOf(int menuId) {
        String name = "";
        switch (menuId) {
            case 36:
                name = "web_search";
                break;
            case 73:
                name= "chaturl";
                break;
            case 57:
                name = "voice_search";
                break;
            case 33:
                name = "nopic_mode";
                break;
            case 66:
                name = "novel_mode";
                break;
            case 67:
                name = "pic_mode";
                break;
            case 39:
                name = "web_translate";
                break;
            case 65:
                name = "web_sniff";
                break;
            case 68:
                name = "screen_shot";
                break;
            case 69:
                name = "mark_ad";
                break;
            case 56:
                name = "extract_pic";
                break;
            case 55:
                name = "save_longpic";
                break;
            case 70:
                name = "web_tts";
                break;
            case 64:
                name = "extract_content";
                break;
            case 54:
                name = "save_pdf";
                break;
            case 40:
                name = "web_report";
                break;
            case 71:
                name = "fit_screen";
                break;
            case 80:
                name = "send_text_to_pc";
                break;
        }
        return name;
    }

    /**
     * Id of the current summarize session; empty until beginWebSession runs, and replaced by a new
     * random UUID on each call to it.
     */
    private static String sessionId = "";
    public static String getSessionId() {
        return sessionId;
    }
    /**
     * Reports one button_display exposure per non-null item, but only when the window is a
     * WebWindow or BaseSearchWebWindow; any other window, including null, sends nothing.
     */
    private static void reportMenuButtons(String plate, List<MainMenuItem> items, AbsWindow window) {
        if (window instanceof WebWindow || window instanceof BaseSearchWebWindow) {
            HashMap<String, String> stats = new HashMap<>();
            stats.put("title", window.getTitle());
            stats.put("url", window.getUrl());
            stats.put("plate", plate);
            stats.put("login_state", AccountManager.getInstance().isLogin() ? "1" : "0");
            // The same map is reused, so only the button entry changes between items, and an id
            // buttonNameOf doesn't know is still reported with an empty button. Example: ids 36
            // then 65 give two exposures, button web_search then web_sniff, with identical title,
            // url, plate and login_state.
            for (MainMenuItem menuItem : items) {
                if (menuItem != null) {
                    stats.put("button", buttonNameOf(menuItem.getId()));
                    StatAgent.exposure(buttonDisplayEvent, stats);
                    reportVideoMenuItem(menuItem);
                }
            }
        }
    }
    
    /**
     * Start time in ms and page URL of the summarize session, set only by beginWebSession; a
     * beginTime of 0 means no session has begun yet.
     */
    private static long beginTime = 0;
    private static String pageUrl;
    /**
     * Event names for the summarize flow, passed as the stat argument of reportSummaryError; the
     * content-length name is used by reportContentLength.
     */
    public static String SUMMARY_WEB_BEGIN = "summarize_web_begin";
    public static String SUMMARY_WEB_REQ = "summarize_web_request";
    public static String SUMMARY_WEB_FETCHED = "summarize_web_fetched";
    public static String SUMMARY_WEB_FINISH = "summarize_web_finish";
    public static String SUMMARY_WEB_FAILURE = "summarize_web_error";
    public static String SUMMARY_NEED_LOGIN = "summarize_need_login";
    public static String SUMMARY_LOGIN_SUCCESS = "summarize_login_success";
    public static String SUMMARY_PAGE_MAIN_CONTENT_LENGTH = "summarize_main_content_length";
    /** Error codes of the summary's verify request: the page refused (403), any other failure. */
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    /**
     * The time, URL and id are set before the begin event is reported so that it already carries
     * them, with error code 0 and a time cost near 0.
     */
    public static void beginWebSession(String url) {
        beginTime = System.currentTimeMillis();
        pageUrl = url;
        sessionId = UUID.randomUUID().toString();
        reportSummaryError(SUMMARY_WEB_BEGIN, 0);
    }
    /**
     * Commits the named summarize event with the current session's fields; the event object is
     * built on each call because its name comes from the caller.
     */
    public static void reportSummaryError(String stat, int error) {
        Map<String, String> stats = new HashMap<>();
        stats.put("error_code", error + "");
        stats.put("client_session_id", getSessionId());
        stats.put("page_url", pageUrl);
        stats.put("host", URLUtil.getHost(pageUrl));
        // Subtraction runs before the string concatenation, so the elapsed ms is computed first
        // and then turned to text: begin at 1000 and now 3500 gives "2500". Before any session it
        // is "0".
        stats.put("time_cost", beginTime > 0 ?  System.currentTimeMillis() - beginTime + "" : "0");
        StatAgent.commit(19999,
                UtControlEvent.create(pageName
                        , stat, Spm.ofControl(spmId, "0", "0")
                        , "summarize_web"), stats);
    }
    /**
     * Commits the main content length with the same session id, URL and host as the summarize
     * events, but without error code or time cost.
     */
    public static void reportContentLength(int length) {
        Map<String, String> stats = new HashMap<>();
        stats.put("client_session_id", getSessionId());
        stats.put("page_url", pageUrl);
        stats.put("host", URLUtil.getHost(pageUrl));
        stats.put("content_text_length", length + "");
        StatAgent.commit(19999,
                UtControlEvent.create(pageName
                        , SUMMARY_PAGE_MAIN_CONTENT_LENGTH, Spm.ofControl(spmId, "0", "0")
                        , "summarize_web"), stats);
    }
    /**
     * The tool count event uses control pair 0 and 0, like the summarize events.
     */
    private static final UtControlEvent myToolsMoreEvent = UtControlEvent.create(pageName,
            "my_tools_more_click", Spm.ofControl(spmId,
                    "tool_box", "my_tools"), "toolbox");

    private static final UtControlEvent myToolsAmountEvent = UtControlEvent.create(pageName,
            "my_tools_amount", Spm.ofControl(spmId,
                    "0", "0"), "toolbox");
    public static void clickMyToolsMore() {
        StatAgent.click(myToolsMoreEvent);
    }

    /**
     * Commits the number of tools shown; a list that CollectionUtil reports as empty counts as "0"
     * and size is not called.
     */
    public static void reportMyToolsAmount(List<MainMenuItem> items) {
        Map<String, String> stats = new HashMap<>();
        stats.put("cnt", (CollectionUtil.isEmpty(items) ? 0: items.size()) + "");
        StatAgent.commit(19999, myToolsAmountEvent, stats);
    }
    private static final UtControlEvent chatUrlCancelEvent = UtControlEvent.create(pageName,
            "toolbox_chaturl_cancel_click", Spm.ofControl(spmId,
                    "toolbox", "chaturl"), "toolbox");
    private static final UtControlEvent chatUrlLoadingEvent = UtControlEvent.create(pageName,
            "toolbox_chaturl_loading_display", Spm.ofControl(spmId,
                    "toolbox", "chaturl"), "toolbox");
    /**
     * The scene argument is sent under the key url.
     */
    public static void clickChatUrlCancel(String scene) {
        Map<String, String> stats = new HashMap<>();
        stats.put("url", scene);
        StatAgent.click(chatUrlCancelEvent, stats);
    }
    public static void showChatUrlLoading() {
        StatAgent.exposure(chatUrlLoadingEvent);
    }

    private static final UtControlEvent setTipsClickEvent = UtControlEvent.create(pageName,
            "toolbar_set_tips_click", Spm.ofControl(spmId,
                    "toolbar", "set_tips"), "toolbar");
    private static final UtControlEvent setTipsCloseEvent = UtControlEvent.create(pageName,
            "toolbar_set_tips_close", Spm.ofControl(spmId,
                    "toolbar", "set_tips"), "toolbar");
    public static void clickSetTips() {
        StatAgent.click(setTipsClickEvent);
    }
    public static void reportSetTipsClose(boolean isCloseBtnClick) {
        HashMap<String, String> stats = new HashMap<>();
        stats.put("close_btn", isCloseBtnClick ? "1" : "0");
        StatAgent.click(setTipsCloseEvent, stats);
    }
    private static final UtControlEvent readingModeDisplayEvent = UtControlEvent.create(pageName,
            "reading_mode_open_tips_display", Spm.ofControl(spmId,
                    "tool_box", "reading_mode"), "toolbox");

    private static final UtControlEvent readingModeClickEvent = UtControlEvent.create(pageName,
            "reading_mode_open_tips_click", Spm.ofControl(spmId,
                    "tool_box", "reading_mode"), "toolbox");

    /**
     * Both reading-mode tip reports attach is_used: 1 when SnifferHelper says the sniffer has been
     * used, 0 otherwise.
     */
    public static void clickReadingModeTips() {
        Map<String, String> stats = new HashMap<>();
        stats.put("is_used", SnifferHelper.hasUsedSniffer() ? "1" :"0");
        StatAgent.click(readingModeClickEvent, stats);
    }
    public static void showReadingModeTips() {
        Map<String, String> stats = new HashMap<>();
        stats.put("is_used", SnifferHelper.hasUsedSniffer() ? "1" : "0");
        StatAgent.exposure(readingModeDisplayEvent, stats);
    }

    /**
     * Used by reportMenuButtons for each menu item's exposure.
     */
    private static final UtControlEvent buttonDisplayEvent = UtControlEvent.create(pageName,
            "button_display", Spm.ofControl(spmId,
                    "toolbar", "toolbox"), "toolbox");

    /**
     * Returns at once for an empty list; otherwise the plate is web_tool for the web toolbox and
     * my_tool otherwise, and the reporting itself happens in the callback once the dispatcher
     * hands over the top window.
     */
    public static void reportToolsMenu(List<MainMenuItem> items, boolean isWebToolBox) {
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        String plate = isWebToolBox ? "web_tool" : "my_tool";
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
                (ValueCallback<AbsWindow>) window -> reportMenuButtons(plate, items, window));
    }

    private static final UtControlEvent viewMoreEvent = UtControlEvent.create(pageName,
            "toolbox_button_viewmore", Spm.ofControl(spmId,
                    "toolbar", "toolbox_button"), "toolbar");
    public static void clickToolbarViewMore() {
        StatAgent.click(viewMoreEvent);
    }

    private static final UtControlEvent popupShowEvent = UtControlEvent.create(pageName,
            "toolbox_popup_show", Spm.ofControl(spmId,
                    "toolbar", "toolbox_popup"), "toolbar");

    /**
     * Starts from the stats SniffStatHelper builds for the sniffer and adds the entry the popup
     * was opened from before sending the exposure.
     */
    public static void reportSniffEntry(SnifferData sniffer, String from) {
        Map<String, String> stats = SniffStatHelper.buildStats(sniffer);
        stats.put("entry", from);
        StatAgent.exposure(popupShowEvent, stats);
    }

    private static final UtControlEvent costTimeEvent = UtControlEvent.create(pageName,
            "sniffer_cost_time", Spm.ofControl(spmId,
                    "sniff", "sniffer_cost_time"), "stat_cost_time");

    /**
     * Commits the JS cost time as text, unchanged, in whatever unit the caller measured.
     */
    public static void reportJsCostTime(long costTime) {
        Map<String, String> stats = new HashMap<>();
        stats.put("js_cost_time", "" + costTime);
        StatAgent.commit(19999, costTimeEvent, stats);
    }

    /**
     * Loading cancel and display share one spm control; reportLoadingCancel sends a click and
     * reportLoadingDisplay an exposure, each with the caller's scene.
     */
    private static final UtControlEvent loadingCancelEvent = UtControlEvent.create(pageName,
            "open_sniffer_loading_cancel_click", Spm.ofControl(spmId,
                    "open_sniffer", "loading"), "video_sniff");

    private static final UtControlEvent loadingDisplayEvent = UtControlEvent.create(pageName,
            "open_sniffer_loading_display", Spm.ofControl(spmId,
                    "open_sniffer", "loading"), "video_sniff");
    public static void reportLoadingCancel(String from) {
        Map<String, String> stats = new HashMap<>();
        stats.put("scene", from);
        StatAgent.click(loadingCancelEvent, stats);
    }
    public static void reportLoadingDisplay(String scene) {
        Map<String, String> stats = new HashMap<>();
        stats.put("scene", scene);
        StatAgent.exposure(loadingDisplayEvent, stats);
    }
    /**
     * Four tool-tips events for opening the sniffer share one spm control and differ only in event
     * name.
     */
    private static final UtControlEvent tipsOpenCloseEvent = UtControlEvent.create(pageName,
            "tool_tips_open_sniffer_close", Spm.ofControl(spmId, "tool_tips", "open_sniffer"),
            "video_sniff");

    private static final UtControlEvent tipsOpenClickEvent = UtControlEvent.create(pageName,
            "tool_tips_open_sniffer_click", Spm.ofControl(spmId, "tool_tips", "open_sniffer"),
            "video_sniff");

    private static final UtControlEvent tipsOpenDisplayEvent = UtControlEvent.create(pageName,
            "tool_tips_open_sniffer_display", Spm.ofControl(spmId, "tool_tips", "open_sniffer"),
            "video_sniff");

    private static final UtControlEvent tipsOpenSuccessEvent = UtControlEvent.create(
            pageName, "tool_tips_sniffer_open_success", Spm.ofControl(spmId, "tool_tips", "open_sniffer"), "video_sniff"
    );
    public static void clickTipsOpenSnifferClose() {
        StatAgent.click(tipsOpenCloseEvent);
    }
    public static void clickTipsOpenSniffer() {
        StatAgent.click(tipsOpenClickEvent);
    }
    public static void showTipsOpenSniffer() {
        StatAgent.exposure(tipsOpenDisplayEvent);
    }

    /**
     * Unlike the other tool-tips events, this one is committed with id 19999 rather than sent as a
     * click or exposure, and it carries the scene.
     */
    public static void reportSnifferOpenSuccess(String scene) {
        Map<String, String> stats = new HashMap<>();
        stats.put("scene", scene);
        StatAgent.commit(19999, tipsOpenSuccessEvent, stats);
    }
}
