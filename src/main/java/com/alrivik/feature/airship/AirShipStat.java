/*
 * Builds and sends the analytics events for one airship window. The constructor picks a biz object
 * from the config's entry: NUBiz for NU, PushBiz for any other entry. That biz supplies the page
 * name, spm code, stat id, source type and biz type used by the five prebuilt control events and
 * by the page spm. The static methods send standalone custom events under id 19999 with ev_ct
 * fixed to "airship". The instance methods read the window config and report against the prebuilt
 * events. markPageStart and reportPageEnd work as a pair to time how long the page is viewed.
 */
package com.alrivik.feature.airship;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.uc.push.data.PushMsg;
import com.uc.push.util.json.JsonHelper;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.airship.model.cms.AirShipFatigueCmsModel;
import com.alrivik.feature.webwindow.UrlLoadParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: airship ut 统计相关
 *
 */
public class AirShipStat {
    /**
     * Set only in the constructor and must be assigned before initBaseParams and initUtEvents run,
     * because both read from it.
     */
    private AirShipBiz biz;
    private IUtStatPage statPage;
    /**
     * Built once from the config at construction and copied into every page-end event, so its
     * "turn" value is the daily count at construction time.
     */
    private Map<String, String> baseParams;
    /**
     * pvCount goes up on each attached markPageStart, and lastPvCount holds the pvCount of the
     * previous page end. Example: start then end sends utpvid 1 and utpvid-b 0, and a second start
     * then end sends 2 and 1.
     */
    private long pvCount = 0;
    private long lastPvCount = 0;
    /**
     * Counts page ends reported with switchBg true. It is incremented after the event is sent, so
     * each event carries the count from before that end.
     */
    private int switchBgCount = 0;

    // 开始时间
    private long recordTimestamp;
    /**
     * The wall-clock start goes only into the report, while duration comes from elapsedRealtime,
     * which is monotonic. Zero in both fields means no page is open.
     */
    private long startElapsedTime;

    // 汇报数据
    private UtControlEvent pushWindowDisplayEvent;
    /**
     * Created once in initUtEvents and reused for every exposure, click or commit.
     */
    private UtControlEvent pushSlideUpEvent;
    private UtControlEvent pushCloseEvent;
    private UtControlEvent bannerDisplayEvent;
    private UtControlEvent bannerClickEvent;

    /**
     * String forms used for every boolean stat value.
     */
    public static final String TRUE = "1";
    public static final String FALSE = "0";


    public AirShipStat(AirShipWindowConfig config){
        // 识别业务类型
        switch (config.getEntry()) {
            case NU:
                biz = new NUBiz();
                break;
            default:
                biz = new PushBiz();
                break;
        }
        // getSpm calls buildSpm on each request instead of caching the string.
        statPage = new IUtStatPage() {
            @Override
            public String getPageName() {
                return biz.getPageName();
            }

            @Override
            public String getSpm() {
                return buildSpm();
            }
        };
        initBaseParams(config);
        initUtEvents();
    }

    private void initUtEvents() {
        // All five events share the page name, spm code, stat id, source type and biz type. They
        // differ only in the event name and the last spm segment, and banner display and banner
        // click share the segment "banner".
        pushWindowDisplayEvent = UtControlEvent.create(biz.getPageName(), "push_window_display",
                Spm.create(biz.getSpmCode(), biz.getStatId(),
                        biz.getSourceType(), "push_window"), biz.getBizType());
        pushSlideUpEvent = UtControlEvent.create(biz.getPageName(), "push_slide_up",
                Spm.create(biz.getSpmCode(), biz.getStatId(),
                        biz.getSourceType(), "slide_up"), biz.getBizType());
        pushCloseEvent = UtControlEvent.create(biz.getPageName(), "push_action_close",
                Spm.create(biz.getSpmCode(), biz.getStatId(),
                        biz.getSourceType(), "action_close"), biz.getBizType());
        bannerDisplayEvent = UtControlEvent.create(biz.getPageName(), "banner_display",
                Spm.create(biz.getSpmCode(), biz.getStatId(),
                        biz.getSourceType(), "banner"), biz.getBizType());
        bannerClickEvent = UtControlEvent.create(biz.getPageName(), "banner_click",
                Spm.create(biz.getSpmCode(), biz.getStatId(),
                        biz.getSourceType(), "banner"), biz.getBizType());
    }

    private void initBaseParams(AirShipWindowConfig config) {
        baseParams = new HashMap<>();
        // A "web" widget with a load param reports its encoded url, a "window" widget reports its
        // page id, and any other widget type reports neither.
        if ("web".equals(config.getWidgetType()) && config.getLoadParam() != null) {
            baseParams.put("url", Uri.encode(config.getLoadParam().url));
            if(config.getLoadParam().loadFrom == UrlLoadParam.LOAD_FROM_PUSH && !TextUtils.isEmpty(config.getLoadParam().pushMsgJson)){
                // The push message JSON is parsed only when the load came from push and the JSON
                // is non-empty. Its msgId and title become itemid and title.
                PushMsg msg = JsonHelper.toObject(config.getLoadParam().pushMsgJson, PushMsg.class);
                baseParams.put("itemid", msg.msgId);
                baseParams.put("title", msg.title);
            }
        } else if ("window".equals(config.getWidgetType())) {
            baseParams.put("page_id", config.getPageParam());
        }

        // Here ev_ct comes from the biz type, unlike the static reports, which have no biz and use
        // "airship".
        baseParams.put("ev_ct", biz.getBizType());
        baseParams.put("position", config.getReferer());
        baseParams.put("entry", config.getEntry().value());
        baseParams.put("turn", String.valueOf(AirShipFatigueCmsModel.getDailyCount()));
    }

    public String buildSpm() {
        // Joins the spm code and the stat id with a dot, for example code "a" and id "b" give
        // "a.b".
        return biz.getSpmCode() + "." + biz.getStatId();
    }

    /**
     * 外跳统计
     *
     */
    public static void reportBackHost(UrlLoadParam loadParam, boolean back) {
        Map<String, String> stats = new HashMap<>();
        // A null loadParam still sends an event, carrying only ev_ct and is_back_host.
        if (loadParam != null) {
            stats.put("url", Uri.encode(loadParam.url));
            if(loadParam.loadFrom == UrlLoadParam.LOAD_FROM_PUSH && !TextUtils.isEmpty(loadParam.pushMsgJson)){
                PushMsg msg = JsonHelper.toObject(loadParam.pushMsgJson, PushMsg.class);
                stats.put("itemid", msg.msgId);
                stats.put("title", msg.title);
            }
        }
        stats.put("ev_ct", "airship");
        stats.put("is_back_host", back ? TRUE : FALSE);
        // Sent as custom event 19999 named "airship_biz", with no page or spm.
        StatAgent.commitCustomEvent(null, 19999, "airship_biz", null, null, null, stats);
    }

    /**
     * 匹配页面
     *
     */
    public static void reportMatchPage(String pageId, boolean match, String configIds, String entry) {
        // The match reports below differ only in the id key (page_id or route_id) and the event
        // name.
        Map<String, String> stats = new HashMap<>();
        stats.put("ev_ct", "airship");
        stats.put("page_id", pageId);
        stats.put("match_status", match ? TRUE : FALSE);
        stats.put("cms_config_ids", configIds);
        stats.put("entry", entry);
        StatAgent.commitCustomEvent(null, 19999, "airship_match_page", null, null, null, stats);
    }

    /**
     * 匹配路由
     *
     */
    public static void reportMatchRoute(String route, boolean match, String configIds, String entry) {
        Map<String, String> stats = new HashMap<>();
        stats.put("ev_ct", "airship");
        stats.put("route_id", route);
        stats.put("match_status", match ? TRUE : FALSE);
        stats.put("cms_config_ids", configIds);
        stats.put("entry", entry);
        StatAgent.commitCustomEvent(null, 19999, "airship_match_route", null, null, null, stats);
    }

    /**
     * 使用新窗口承接弹窗
     *
     */
    public static void reportNewWindowStack(String entry) {
        Map<String, String> stats = new HashMap<>();
        stats.put("ev_ct", "airship");
        stats.put("entry", entry);
        StatAgent.commitCustomEvent(null, 19999, "airship_new_window_stack", null, null, null, stats);
    }

    /**
     * 打开弹窗的统计
     *
     */
    public static void reportOpenWindow(boolean newStack, String entry) {
        Map<String, String> stats = new HashMap<>();
        stats.put("ev_ct", "airship");
        stats.put("entry", entry);
        stats.put("is_new_window_stack", newStack ? TRUE : FALSE);
        StatAgent.commitCustomEvent(null, 19999, "airship_open_window", null, null, null, stats);
    }

    /**
     * 日常标题获取失败的统计
     *
     */
    public static void reportDailyTitleError(boolean config, long time, long window) {
        // The success flag comes from config, and both times are sent as decimal strings.
        Map stats = new HashMap<String, String>();
        stats.put("ev_ct", "airship");
        stats.put("success", config ? TRUE : FALSE);
        stats.put("req_time", time + "");
        stats.put("ui_time", window + "");
        StatAgent.commitCustomEvent(null, 19999, "request_daily_title_error", null, null, null, stats);
    }

    /**
     * 请求日常标题信息
     *
     */
    public static void reportDailyTitleStart() {
        Map<String, String> stats = new HashMap<>();
        stats.put("ev_ct", "airship");
        StatAgent.commitCustomEvent(null, 19999, "request_daily_title_start", null, null, null, stats);
    }

    /**
     * 加载失败
     *
     */
    public void reportBannerLoadFailed(AirShipWindowConfig config, String loadType, boolean slideUp) {
        // Carries the same fields as the banner display event, plus ev_ct and load_type. It is
        // sent as a custom event instead of through bannerDisplayEvent.
        Map<String, String> stats = new HashMap<>();
        stats.put("ev_ct", "airship");
        if ("web".equals(config.getWidgetType()) && config.getLoadParam() != null) {
            stats.put("url", Uri.encode(config.getLoadParam().url));
            if(config.getLoadParam().loadFrom == UrlLoadParam.LOAD_FROM_PUSH && !TextUtils.isEmpty(config.getLoadParam().pushMsgJson)){
                PushMsg msg = JsonHelper.toObject(config.getLoadParam().pushMsgJson, PushMsg.class);
                stats.put("itemid", msg.msgId);
                stats.put("title", msg.title);
            }
        } else if ("window".equals(config.getWidgetType())) {
            stats.put("page_id", config.getPageParam());
        }
        stats.put("position", config.getReferer());
        stats.put("entry", config.getEntry().value());
        // The image is read from config.getBanner().
        stats.put("pic_url", config.getBanner().getImage());
        stats.put("load_type", loadType);
        stats.put("slide_up", slideUp ? TRUE : FALSE);
        // Read at call time here, unlike the cached value in baseParams.
        stats.put("turn", String.valueOf(AirShipFatigueCmsModel.getDailyCount()));
        StatAgent.commitCustomEvent(null, 19999, "airship_banner_load_failed", null, null, null, stats);
    }

    /**
     * 上滑banner的曝光和点击
     *
     */
    public void reportBannerDisplay(AirShipWindowConfig config, boolean slideUp){
        Map<String, String> stats = new HashMap<>();
        if ("web".equals(config.getWidgetType()) && config.getLoadParam() != null) {
            stats.put("url", Uri.encode(config.getLoadParam().url));
            if(config.getLoadParam().loadFrom == UrlLoadParam.LOAD_FROM_PUSH && !TextUtils.isEmpty(config.getLoadParam().pushMsgJson)){
                PushMsg msg = JsonHelper.toObject(config.getLoadParam().pushMsgJson, PushMsg.class);
                stats.put("itemid", msg.msgId);
                stats.put("title", msg.title);
            }
        } else if ("window".equals(config.getWidgetType())) {
            stats.put("page_id", config.getPageParam());
        }
        stats.put("position", config.getReferer());
        stats.put("entry", config.getEntry().value());
        stats.put("pic_url", config.getBanner().getImage());
        stats.put("slide_up", slideUp ? TRUE : FALSE);
        stats.put("turn", String.valueOf(AirShipFatigueCmsModel.getDailyCount()));
        // Reported as an exposure of the prebuilt banner display event.
        StatAgent.exposure(bannerDisplayEvent, stats);
    }
    public void reportBannerClick(AirShipWindowConfig config, boolean slideUp){
        Map<String, String> stats = new HashMap<>();
        if ("web".equals(config.getWidgetType()) && config.getLoadParam() != null) {
            stats.put("url", Uri.encode(config.getLoadParam().url));
            if(config.getLoadParam().loadFrom == UrlLoadParam.LOAD_FROM_PUSH && !TextUtils.isEmpty(config.getLoadParam().pushMsgJson)){
                PushMsg msg = JsonHelper.toObject(config.getLoadParam().pushMsgJson, PushMsg.class);
                stats.put("itemid", msg.msgId);
                stats.put("title", msg.title);
            }
        } else if ("window".equals(config.getWidgetType())) {
            stats.put("page_id", config.getPageParam());
        }
        stats.put("position", config.getReferer());
        stats.put("entry", config.getEntry().value());
        stats.put("pic_url", config.getBanner().getImage());
        stats.put("slide_up", slideUp ? TRUE : FALSE);
        stats.put("turn", String.valueOf(AirShipFatigueCmsModel.getDailyCount()));
        // Uses the same map as reportBannerDisplay but is sent as a click of the banner click
        // event.
        StatAgent.click(bannerClickEvent, stats);
    }

    /**
     * 进入的统计
     *
     */
    public void reportPushWindowDisplay(AirShipWindowConfig config){
        Map<String, String> stats = new HashMap<>();
        if ("web".equals(config.getWidgetType()) && config.getLoadParam() != null) {
            stats.put("url", Uri.encode(config.getLoadParam().url));
            if(config.getLoadParam().loadFrom == UrlLoadParam.LOAD_FROM_PUSH && !TextUtils.isEmpty(config.getLoadParam().pushMsgJson)){
                PushMsg msg = JsonHelper.toObject(config.getLoadParam().pushMsgJson, PushMsg.class);
                stats.put("itemid", msg.msgId);
                stats.put("title", msg.title);
            }
        } else if ("window".equals(config.getWidgetType())) {
            stats.put("page_id", config.getPageParam());
        }
        stats.put("position", config.getReferer());
        stats.put("entry", config.getEntry().value());
        stats.put("turn", String.valueOf(AirShipFatigueCmsModel.getDailyCount()));
        // The window display is reported as an exposure, while slide-up and close below go through
        // commit with id 19999.
        StatAgent.exposure(pushWindowDisplayEvent, stats);
    }
    /**
     * 上滑的统计
     *
     */
    public void reportPushSlideUp(AirShipWindowConfig config){
        Map<String, String> stats = new HashMap<>();
        if ("web".equals(config.getWidgetType()) && config.getLoadParam() != null) {
            stats.put("url", Uri.encode(config.getLoadParam().url));
            if(config.getLoadParam().loadFrom == UrlLoadParam.LOAD_FROM_PUSH && !TextUtils.isEmpty(config.getLoadParam().pushMsgJson)){
                PushMsg msg = JsonHelper.toObject(config.getLoadParam().pushMsgJson, PushMsg.class);
                stats.put("itemid", msg.msgId);
                stats.put("title", msg.title);
            }
        } else if ("window".equals(config.getWidgetType())) {
            stats.put("page_id", config.getPageParam());
        }
        stats.put("position", config.getReferer());
        stats.put("entry", config.getEntry().value());
        stats.put("turn", String.valueOf(AirShipFatigueCmsModel.getDailyCount()));
        StatAgent.commit(19999, pushSlideUpEvent, stats);
    }
    /**
     * 点击关闭的统计
     *
     */
    public void reportPushClose(AirShipWindowConfig config, String cancelTime, String type){
        Map<String, String> stats = new HashMap<>();
        if ("web".equals(config.getWidgetType()) && config.getLoadParam() != null) {
            stats.put("url", Uri.encode(config.getLoadParam().url));
            if(config.getLoadParam().loadFrom == UrlLoadParam.LOAD_FROM_PUSH && !TextUtils.isEmpty(config.getLoadParam().pushMsgJson)){
                PushMsg msg = JsonHelper.toObject(config.getLoadParam().pushMsgJson, PushMsg.class);
                stats.put("itemid", msg.msgId);
                stats.put("title", msg.title);
            }
        } else if ("window".equals(config.getWidgetType())) {
            stats.put("page_id", config.getPageParam());
        }
        stats.put("position", config.getReferer());
        // cancelTime and type are passed through unchanged from the caller.
        stats.put("time", cancelTime);
        stats.put("type", type);
        stats.put("entry", config.getEntry().value());
        stats.put("turn", String.valueOf(AirShipFatigueCmsModel.getDailyCount()));
        StatAgent.commit(19999, pushCloseEvent, stats);
    }

    /**
     * Called with false, it does nothing, so any start already recorded stays in place.
     */
    public void markPageStart(boolean attach) {
        if (attach) {
            recordTimestamp = System.currentTimeMillis();
            startElapsedTime = SystemClock.elapsedRealtime();
            pvCount++;
        }
    }

    /**
     * 计算浏览时长
     *
     */
    public void reportPageEnd(boolean switchBg) {
        // Skips the report when no start is recorded. Because a report resets the start, a second
        // end call with no new start sends nothing.
        if (recordTimestamp != 0 && startElapsedTime != 0) {
            // Duration in milliseconds since the matching markPageStart.
            long duration = SystemClock.elapsedRealtime() - startElapsedTime;
            Map<String, String> stats = new HashMap<>();
            // Copying into a fresh map keeps the per-call keys out of baseParams.
            stats.putAll(baseParams);
            stats.put("RECORD_TIMESTAMP", recordTimestamp + "");
            stats.put("_bmbu", "yes");
            stats.put("_priority", "4");
            stats.put("utpvid", pvCount + "");
            stats.put("utpvid-b", lastPvCount + "");
            stats.put("switch_bg_count", switchBgCount + "");
            stats.put("switch_bg", switchBg ? TRUE : FALSE);
            // Updated after utpvid-b is written, so this event still carries the previous value.
            lastPvCount = pvCount;

            // Sent as event 2001 with the page name as both page and argument, the duration as a
            // string, and the current spm.
            StatAgent.commitCustomEvent(statPage.getPageName(), 2001,
                    statPage.getPageName(), null, duration + "", buildSpm(), stats);
            // Clearing both fields forces a new markPageStart before the next report.
            recordTimestamp = 0;
            startElapsedTime = 0;
            if (switchBg) {
                switchBgCount++;
            }
        }
    }
}
