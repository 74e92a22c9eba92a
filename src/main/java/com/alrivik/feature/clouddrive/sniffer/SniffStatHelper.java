/*
 * Sends the cloud drive sniffer's custom statistics events through CloudDriveStats.statCustom, all
 * under one page name and spm id. Each public method other than buildStats fixes an action string
 * and hands it to one of four private builders: deep sniffs, the save plug-in's tip, a page's
 * banner and panel, and the freezes banner. Each builder puts the action in a map, picks the
 * event's block, and names the event by prefixing the action. Nothing is kept between calls, and
 * each call builds a fresh map.
 */
package com.alrivik.feature.clouddrive.sniffer;

import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.sniffer.bean.SnifferVideoData;
import com.alrivik.feature.clouddrive.sniffer.floatball.IBaseFloatPageView;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloud drive sniffer's statistics: a deep sniff's steps (start, page loaded or failed, result,
 * cancel), a page's sniff banner and panel, a resource's save, the video's freezes tip.
 */
public class SniffStatHelper {
    private static final String PAGE_NAME = "Page_external_web";
    private static final String SPM_B = "9132271";

    /**
     * Copies the caller's params so their map is left unchanged, then sets action, overwriting any
     * action key they held. Start, for example, becomes event deep_sniff_start under section sniff
     * and block deep.
     */
    private static void statDeepSniff(String evCt, String action, Map<String, String> params) {
        Map<String, String> stat = params == null ? new HashMap<>() : new HashMap<>(params);
        stat.put("action", action);
        CloudDriveStats.statCustom(PAGE_NAME, SPM_B, evCt, "sniff", "deep", "deep_sniff_" + action, stat);
    }

    public static void statStartSniff(Map<String, String> params) {
        statDeepSniff("clouddrive", "start", params);
    }

    public static void statPageFinished(Map<String, String> params) {
        statDeepSniff("clouddrive", "page_finish", params);
    }

    public static void statPageError(Map<String, String> params) {
        statDeepSniff("clouddrive", "page_error", params);
    }

    public static void statSniffResult(Map<String, String> params) {
        statDeepSniff("clouddrive", "result", params);
    }

    /** Deep sniffs of a page's video pages cancelled (their count in the extra's cancel_c). */
    public static void statDeepSniffCancel(SnifferData data, Map<String, String> extra) {
        // page_name and item_c from the data are put after the extra, so they replace those keys
        // if the extra has them. The extra's cancel_c passes through unchanged.
        Map<String, String> stat = extra == null ? new HashMap<>() : new HashMap<>(extra);
        if (data != null) {
            stat.put("page_name", String.valueOf(data.getName()));
            stat.put("item_c", String.valueOf(data.getItemCount()));
        }
        statDeepSniff("clouddrive", "cancel", stat);
    }

    // the cloud save plug-in's loading tip (SniffCommonPlugin), under the caller's stat id

    private static void statPlugin(String action, String statId) {
        Map<String, String> stat = new HashMap<>();
        stat.put("action", action);
        // String.valueOf turns a null stat id into the text null rather than failing.
        stat.put("from", String.valueOf(statId));
        CloudDriveStats.statCustom(PAGE_NAME, SPM_B, "clouddrive", "sniff", "plugin", "sniff_plugin_" + action, stat);
    }

    public static void statPluginShow(String statId) {
        statPlugin("show", statId);
    }

    public static void statPluginFinish(String statId) {
        statPlugin("finish", statId);
    }

    public static void statPluginClose(String statId) {
        statPlugin("close", statId);
    }

    // a page's sniff: its banner, its panel, a resource saved (the page's data and the banner's style)

    /** A page's sniff result as stat values: the page and the count of its resources. */
    public static Map<String, String> buildStats(SnifferData data) {
        // Returns a new mutable map, empty when data is null, which statSniff then adds to.
        Map<String, String> stat = new HashMap<>();
        if (data != null) {
            stat.put("page_name", String.valueOf(data.getName()));
            stat.put("item_c", String.valueOf(data.getItemCount()));
        }
        return stat;
    }

    private static void statSniff(String action, SnifferData data, SnifferItem item, String styleCode, Map<String, String> extra) {
        // Order decides which value wins: extra overrides the page values, and action overrides
        // any action in extra. Style and the item's type and url then override extra when given,
        // and a null style adds no style key. statSaveClick, for example, sends event
        // sniff_save_click with style, type and url.
        Map<String, String> stat = buildStats(data);
        if (extra != null) {
            stat.putAll(extra);
        }
        stat.put("action", action);
        if (styleCode != null) {
            stat.put("style", styleCode);
        }
        if (item != null) {
            stat.put("type", String.valueOf(item.type));
            stat.put("url", String.valueOf(item.url));
        }
        CloudDriveStats.statCustom(PAGE_NAME, SPM_B, "clouddrive", "sniff", "banner", "sniff_" + action, stat);
    }

    public static void statTipsPanelShow(SnifferData data, String styleCode) {
        statSniff("tips_panel_show", data, null, styleCode, null);
    }

    public static void statSaveClick(SnifferData data, SnifferItem item, String styleCode) {
        statSniff("save_click", data, item, styleCode, null);
    }

    public static void statSaveClickWithArgs(SnifferData data, SnifferItem item, Map<String, String> args) {
        statSniff("save_click_args", data, item, null, args);
    }

    public static void statSaveToDialogDismiss(String refer) {
        Map<String, String> stat = new HashMap<>();
        // The refer goes as an extra with no page data, so only refer and action are sent, with
        // event sniff_saveto_dialog_dismiss.
        stat.put("refer", String.valueOf(refer));
        statSniff("saveto_dialog_dismiss", null, null, null, stat);
    }

    public static void statBannerShowRequest(String styleCode) {
        statSniff("banner_request", null, null, styleCode, null);
    }

    public static void statBannerShow(SnifferData data, String styleCode) {
        statSniff("banner_show", data, null, styleCode, null);
    }

    public static void statBannerShowWithArgs(SnifferData data, Map<String, String> args) {
        statSniff("banner_show_args", data, null, null, args);
    }

    public static void statBannerAskAlwaysOff(SnifferData data, String styleCode) {
        statSniff("banner_ask_always_off", data, null, styleCode, null);
    }

    public static void statBannerClose(SnifferData data, String styleCode) {
        statSniff("banner_close", data, null, styleCode, null);
    }

    // the video's freezes banner and the float bubble

    private static void statVideo(String action, SnifferVideoData video) {
        Map<String, String> stat = new HashMap<>();
        stat.put("action", action);
        // Page and video addresses are sent only by the calls that pass a video. The others send
        // just the action, as in sniff_freezes_banner_close.
        if (video != null) {
            stat.put("page_url", String.valueOf(video.pageUrl));
            stat.put("video_url", String.valueOf(video.videoUrl));
        }
        CloudDriveStats.statCustom(PAGE_NAME, SPM_B, "clouddrive", "sniff", "freezes", "sniff_freezes_" + action, stat);
    }

    public static void statFreezesBannerShow() {
        statVideo("banner_show", null);
    }

    public static void statFreezesBannerVideoShow(SnifferVideoData video) {
        statVideo("banner_video_show", video);
    }

    public static void statFreezesBannerClose() {
        statVideo("banner_close", null);
    }

    public static void statFreezesBannerNegativeClick() {
        statVideo("banner_negative", null);
    }

    public static void statFreezesBannerPositiveClick() {
        statVideo("banner_positive", null);
    }

    public static void statFreezesBannerResourceQueried(SnifferVideoData video) {
        statVideo("banner_resource", video);
    }

    public static void statFloatBubbleShow(IBaseFloatPageView.FloatBarStyle style) {
        // The style's string form is lowercased into the action, so a null style gives the event
        // sniff_freezes_bubble_null.
        statVideo("bubble_" + String.valueOf(style).toLowerCase(), null);
    }

    /** The toolbox's sniff banner: shown, closed, its button tapped. */
    public static void statToolboxBanner(String action) {
        // The action is prefixed, so show yields event sniff_toolbox_banner_show under the banner
        // block.
        statSniff("toolbox_banner_" + action, null, null, null, null);
    }

    /** How long (ms) the sniff script took on the page. */
    public static void statSniffCostTime(long costTime) {
        Map<String, String> stat = new HashMap<>();
        // The time goes as decimal text, so 350 becomes cost_time 350 in event sniff_cost_time.
        stat.put("cost_time", String.valueOf(costTime));
        statSniff("cost_time", null, null, null, stat);
    }

    // the sniff dialog's member bar
    public static void statVipHeaderClick(SnifferData data, String position) {
        Map<String, String> stat = new HashMap<>();
        // A null position is sent as the text null.
        stat.put("position", String.valueOf(position));
        statSniff("vip_header_click", data, null, null, stat);
    }

    public static void statVipGuide(SnifferData data) {
        // Sends the page's name and item count with no style or extra values.
        statSniff("vip_guide", data, null, null, null);
    }
}
