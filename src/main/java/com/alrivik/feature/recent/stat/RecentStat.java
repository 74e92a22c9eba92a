/*
 * Reports user-interaction analytics for the recent-history feature: the home-page recent panel,
 * the full recent-tool and recent-website lists, and a few home-page entry points. Each public
 * stat method builds a fresh HashMap of string parameters. It fills the map from the item it is
 * given and, for item reports, the current login state, then hands it to StatAgent with a prebuilt
 * UtControlEvent. StatAgent.exposure is used for things shown, click for taps and long presses,
 * and customEvent with code 19999 for closes, counts, load results and tool use. The events are
 * final statics built once in the static block at the end, so the class keeps no mutable state and
 * its methods may be called in any order. Three private helpers copy website, tool and novel
 * fields into the map under shared keys such as title and url.
 */
package com.alrivik.feature.recent.stat;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.recent.RecentType;
import com.alrivik.feature.recent.model.AbsRecentItem;
import com.alrivik.feature.recent.model.NovelHistoryItem;
import com.alrivik.feature.recent.model.RecentDataItemWrapper;
import com.alrivik.feature.recent.model.RecentWebsiteItem;
import com.alrivik.feature.recent.tools.db.RecentToolRecord;
import com.ucweb.common.util.network.URLUtil;
import com.ui.edittext.ContextMenuItem;

import java.util.HashMap;
import java.util.Map;

public class RecentStat {
    /**
     * The page names and spm_b values below are combined in the static block. Panel events pair
     * RECENT_PAGE_NAME with SPM_B_RECENT, list events pair the tool or website page name with its
     * own spm_b, and home-page events use HOME_PAGE_NAME with HOME_PAGE_SPM.
     */
    public static final String HOME_PAGE_NAME = "Page_home_default";
    public static final String HOME_PAGE_SPM = "8937521";

    public static final String RECENT_PAGE_NAME = "Page_home_recently";

    public static final String RECENT_TOOL_PAGE_NAME = "Page_home_recently_tool";

    /**
     * Passed as the last argument of every UtControlEvent.create call in the static block, so all
     * events here share it.
     */
    public static final String EV_CT_RECENT = "recently";

    public static final String SPM_B_RECENT = "recently";
    public static final String SPM_B_RECENT_TOOL = "recently_tool";
    public static final String SPM_B_RECENT_WEB = "recently_web";

    public static final String RECENT_WEBSITE_PAGE_NAME = "Page_home_recently_web";


    /**
     * Each event field is final and left unassigned here, so the static block must assign every
     * one exactly once or the class does not compile. Adding an event therefore needs both a field
     * here and a create call there.
     */
    private static final UtControlEvent panelShowEvent;

    private static final UtControlEvent panelCloseEvent;

    private static final UtControlEvent panelDeleteConfirmEvent;

    private static final UtControlEvent panelDeleteShowEvent;

    private static final UtControlEvent panelWebMoreEvent;

    private static final UtControlEvent panelVideoMoreEvent;

    private static final UtControlEvent panelNovelMoreEvent;

    private static final UtControlEvent panelToolMoreEvent;

    private static final UtControlEvent panelNovelClickEvent;

    private static final UtControlEvent panelWebClickEvent;

    private static final UtControlEvent panelWebLongpressShowEvent;

    private static final UtControlEvent panelWebLongpressEvent;

    private static final UtControlEvent panelToolLongpressEvent;

    private static final UtControlEvent panelToolLongpressShowEvent;

    private static final UtControlEvent panelToolClickEvent;

    private static final UtControlEvent panelTopguideShowEvent;

    private static final UtControlEvent toolListLongpressEvent;

    private static final UtControlEvent toolListClickEvent;

    private static final UtControlEvent toolListLongpressShowEvent;

    private static final UtControlEvent toolListCountEvent;

    private static final UtControlEvent webListLongpressEvent;

    private static final UtControlEvent webListClickEvent;

    private static final UtControlEvent webListLongpressShowEvent;

    private static final UtControlEvent webListCountEvent;

    private static final UtControlEvent recentlyBubbleDisplayEvent;

    private static final UtControlEvent naviLongpressEvent;

    private static final UtControlEvent panelGuideShowEvent;

    private static final UtControlEvent panelGuideClickEvent;

    private static final UtControlEvent recentPageDataLoadCostEvent;

    private static final UtControlEvent recentToolUseEvent;



    //历史面板弹出
    //spm_b: recently  spm_c: panel  spm_d: show
    public static void statPanelShow(Map<String, String> dataMap) {
        // A null map is replaced by an empty one, so StatAgent always receives a map. A non-null
        // map is handed over as it is, without a copy being made here, so the caller's entries are
        // sent unchanged.
        StatAgent.exposure(panelShowEvent, dataMap == null ? new HashMap<>() : dataMap);
    }

    //历史面板关闭
    //spm_b: recently  spm_c: panel  spm_d: close
    //参数：关闭类型
    public static void statPanelClose(String closeSceneType) {
        Map<String, String> statMap = new HashMap<>();
        // Concatenating with an empty string turns a null close type into the text "null" instead
        // of storing a null value. The same pattern guards scene, count, title and tool_id in
        // later methods.
        statMap.put("close_type", "" + closeSceneType);
        // Sent as a custom event with code 19999 rather than as an exposure or click, like the
        // count, load and tool-use reports below.
        StatAgent.customEvent(19999, panelCloseEvent, statMap);
    }

    //网址删除弹窗展示
    //spm_b: recently  spm_c: panel  spm_d: delete_show
    public static void statWebDeleteShow(RecentWebsiteItem item, String editType) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("type", "web");
        // The edit type is recorded under the scene key; a null editType is sent as "null".
        statMap.put("scene", "" + editType);
        // Adds title, url and host. With a null item those keys are absent, but type and scene are
        // still reported.
        fillWebsiteParams(statMap, item);
        StatAgent.exposure(panelDeleteShowEvent, statMap);
    }

    //删除弹窗展示，无参数
    public static void statPanelDeleteShow() {
        // Shares panelDeleteShowEvent with statWebDeleteShow but sends an empty map, so these
        // reports carry no type, scene or item keys.
        Map<String, String> statMap = new HashMap<>();
        StatAgent.exposure(panelDeleteShowEvent, statMap);
    }

    //取消/确定删除
    //spm_b: recently  spm_c: panel  spm_d: delete_confirm
    //参数：网址-类型、动作、勾选状态、场景
    public static void statWebDeleteConfirm(RecentWebsiteItem item, boolean deleteOrCancel, boolean checked, String scene) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("type", "web");
        statMap.put("action", deleteOrCancel ? "delete" : "cancel");
        // The state key is recorded only when the user deletes. For a cancel the map holds type,
        // action=cancel, scene and the website fields, with no state key.
        if (deleteOrCancel) {
            statMap.put("state", checked ? "selected" : "unselected");
        }
        statMap.put("scene", "" + scene);
        fillWebsiteParams(statMap, item);
        StatAgent.click(panelDeleteConfirmEvent, statMap);
    }
    //点击更多按钮
    //spm_b: recently  spm_c: panel  spm_d: web_more、video_more、novel_more、tool_more
    public static void statMoreClick(RecentType type) {
        // Stays null for any RecentType value other than the four below, and the null check then
        // drops the report silently. A null type makes the switch itself throw
        // NullPointerException.
        UtControlEvent event = null;
        switch (type) {
            case WEBSITE:
                event = panelWebMoreEvent;
                break;
            case VIDEO:
                event = panelVideoMoreEvent;
                break;
            case NOVEL:
                event = panelNovelMoreEvent;
                break;
            case TOOL:
                event = panelToolMoreEvent;
                break;
        }
        if (event != null) {
            // No parameters are sent; the item kind is carried only by which event was chosen.
            StatAgent.click(event, new HashMap<>());
        }
    }

    //面板项点击，按网址或小说分别统计
    public static void statItemClick(RecentDataItemWrapper wrapper, int index) {
        // A null wrapper, a null inner item, or an item of any other class reports nothing. The
        // index is passed through unchanged to the chosen method.
        if (wrapper == null) {
            return;
        }
        AbsRecentItem item = wrapper.getItem();
        if (item instanceof RecentWebsiteItem) {
            statWebsiteClick((RecentWebsiteItem) item, index);
        } else if (item instanceof NovelHistoryItem) {
            statNovelClick((NovelHistoryItem) item, index);
        }
    }

    //小说项点击
    //spm_b: recently  spm_c: panel  spm_d: novel_click
    //参数：order 小说名 url 排序 登录状态
    public static void statNovelClick(NovelHistoryItem item, int index) {
        Map<String, String> statMap = new HashMap<>();
        // Login state is read at the moment of the call, as "1" or "0", so it reflects the account
        // at the time the tap is reported.
        statMap.put("login", (AccountManager.getInstance().isLogin()) ? "1" : "0");
        // With a null item, fillNovelParams adds nothing and only login and order are sent.
        fillNovelParams(statMap, item);
        // The order is 1-based, so index 0 reports "1" and index 4 reports "5". A negative index
        // leaves order out entirely, and Integer.MAX_VALUE wraps to a negative number when
        // incremented.
        if (index >= 0) {
            statMap.put("order", String.valueOf(index + 1));
        }
        StatAgent.click(panelNovelClickEvent, statMap);
    }
    //网址项点击
    //spm_b: recently  spm_c: panel  spm_d: web_click
    //参数：order 网址 url 排序 登录状态
    public static void statWebsiteClick(RecentWebsiteItem item, int index) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("login", (AccountManager.getInstance().isLogin()) ? "1" : "0");
        // Title and url are filled the same way by the tool and novel helpers, so in these reports
        // the item kind is told apart only by the event.
        fillWebsiteParams(statMap, item);
        if (index >= 0) {
            statMap.put("order", String.valueOf(index + 1));
        }
        StatAgent.click(panelWebClickEvent, statMap);
    }

    //网址项长按
    //spm_b: recently  spm_c: panel d: web_longpress
    //参数：登录状态、网址-动作、标题、url 排序
    public static void statWebsiteLongpress(RecentWebsiteItem item, String action, int index) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("login", (AccountManager.getInstance().isLogin()) ? "1" : "0");
        // The action is stored exactly as given. The two menu helpers below produce such strings
        // and return an empty string for unrecognised menu items.
        statMap.put("action", action);
        fillWebsiteParams(statMap, item);
        if (index >= 0) {
            statMap.put("order", String.valueOf(index + 1));
        }
        StatAgent.click(panelWebLongpressEvent, statMap);
    }
    //网址项长按弹窗出
    //spm_b: recently  spm_c: panel d: web_longpress_show
    //参数：登录状态、标题、url 排序
    public static void statWebLongpressShow(RecentWebsiteItem item, int index) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("login", (AccountManager.getInstance().isLogin()) ? "1" : "0");
        fillWebsiteParams(statMap, item);
        if (index >= 0) {
            statMap.put("order", String.valueOf(index + 1));
        }
        // Uses exposure rather than click because this reports the long-press menu appearing
        // before any action is picked, so no action key is present.
        StatAgent.exposure(panelWebLongpressShowEvent, statMap);
    }

    //工具项长按
    //spm_b: recently  spm_c: panel d: tool_longpress
    //参数：登录状态、工具id、标题、url、排序、动作
    public static void statToolLongpress(RecentToolRecord record, String action, int index) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("login", (AccountManager.getInstance().isLogin()) ? "1" : "0");
        statMap.put("action", action);
        // fillToolParams adds title, url, tool_id and is_top, with is_top reflecting the record's
        // pinned state when the report is made.
        fillToolParams(statMap, record);
        if (index >= 0) {
            statMap.put("order", String.valueOf(index + 1));
        }
        StatAgent.click(panelToolLongpressEvent, statMap);
    }
    //工具项长按弹窗出
    //spm_b: recently  spm_c: panel d: tool_longpress_show
    //参数：登录状态、工具id、标题、url、排序
    public static void statToolLongpressShow(RecentToolRecord record, int index) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("login", (AccountManager.getInstance().isLogin()) ? "1" : "0");
        fillToolParams(statMap, record);
        if (index >= 0) {
            statMap.put("order", String.valueOf(index + 1));
        }
        StatAgent.exposure(panelToolLongpressShowEvent, statMap);
    }

    //工具项点击
    //spm_b: recently  spm_c: panel  spm_d: tool_click
    //参数：登录状态、工具id、标题、url、排序
    public static void statToolClick(RecentToolRecord record, int index) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("login", (AccountManager.getInstance().isLogin()) ? "1" : "0");
        fillToolParams(statMap, record);
        if (index >= 0) {
            statMap.put("order", String.valueOf(index + 1));
        }
        // Carries the same parameters as statToolLongpressShow and differs only in its event and
        // in being sent as a click.
        StatAgent.click(panelToolClickEvent, statMap);
    }

    //历史工具引导条展示
    //spm_b: recently  spm_c: panel  spm_d: topguide_show
    //参数：无
    public static void statTopGuideShow() {
        // An empty map is still created because every StatAgent call in this class passes a map.
        Map<String, String> statMap = new HashMap<>();
        StatAgent.exposure(panelTopguideShowEvent, statMap);
    }

    //工具列表项长按
    //spm_b: recently_tool  spm_c: list  spm_d: longpress
    public static void statToolItemLongpress(RecentToolRecord record, String action, int index) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("login", (AccountManager.getInstance().isLogin()) ? "1" : "0");
        statMap.put("action", action);
        fillToolParams(statMap, record);
        if (index >= 0) {
            statMap.put("order", String.valueOf(index + 1));
        }
        // Unlike statToolLongpress, this uses the tool list page's event under spm_b
        // recently_tool, so the same parameters are attributed to the full list rather than the
        // panel.
        StatAgent.click(toolListLongpressEvent, statMap);
    }

    //工具项点击
    //spm_b: recently_tool  spm_c: list  spm_d: click
    //参数：登录状态、工具id、标题、url、排序
    public static void statToolItemClick(RecentToolRecord record, int index) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("login", (AccountManager.getInstance().isLogin()) ? "1" : "0");
        fillToolParams(statMap, record);
        if (index >= 0) {
            statMap.put("order", String.valueOf(index + 1));
        }
        StatAgent.click(toolListClickEvent, statMap);
    }

    //工具列表项长按弹窗出
    //spm_b: recently_tool  spm_c: list  spm_d: longpress_show
    public static void statToolItemLongpressShow(RecentToolRecord record, int index) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("login", (AccountManager.getInstance().isLogin()) ? "1" : "0");
        fillToolParams(statMap, record);
        if (index >= 0) {
            statMap.put("order", String.valueOf(index + 1));
        }
        StatAgent.exposure(toolListLongpressShowEvent, statMap);
    }

    //记录历史工具总数
    //spm_b: recently_tool  spm_c: list  spm_d: count
    //参数：count
    public static void statToolListCount(int count) {
        Map<String, String> statMap = new HashMap<>();
        // The count is sent as text, so zero is reported as "0" and negative values pass through
        // unchanged.
        statMap.put("count", "" + count);
        StatAgent.customEvent(19999, toolListCountEvent, statMap);
    }

    //网址列表项长按
    //spm_b: recently_web  spm_c: list  spm_d: longpress
    public static void statWebItemLongpress(RecentWebsiteItem item, String action, int index) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("login", (AccountManager.getInstance().isLogin()) ? "1" : "0");
        statMap.put("action", action);
        fillWebsiteParams(statMap, item);
        if (index >= 0) {
            statMap.put("order", String.valueOf(index + 1));
        }
        // Uses the same map layout as statWebsiteLongpress; only the event, tied to the website
        // list page, differs.
        StatAgent.click(webListLongpressEvent, statMap);
    }

    //网址项点击
    //spm_b: recently_web  spm_c: list  spm_d: click
    //参数：登录状态、标题、url、排序
    public static void statWebItemClick(RecentWebsiteItem item, int index) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("login", (AccountManager.getInstance().isLogin()) ? "1" : "0");
        fillWebsiteParams(statMap, item);
        if (index >= 0) {
            statMap.put("order", String.valueOf(index + 1));
        }
        StatAgent.click(webListClickEvent, statMap);
    }

    //网址列表项长按弹窗出
    //spm_b: recently_web  spm_c: list  spm_d: longpress_show
    public static void statWebItemLongpressShow(RecentWebsiteItem item, int index) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("login", (AccountManager.getInstance().isLogin()) ? "1" : "0");
        fillWebsiteParams(statMap, item);
        if (index >= 0) {
            statMap.put("order", String.valueOf(index + 1));
        }
        StatAgent.exposure(webListLongpressShowEvent, statMap);
    }

    //记录历史网址总数
    //spm_b: recently_web  spm_c: list  spm_d: count
    //参数：count
    public static void statWebListCount(int count) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("count", "" + count);
        StatAgent.customEvent(19999, webListCountEvent, statMap);
    }

    //首页气泡展示
    public static void statBubbleDisplay() {
        Map<String, String> statMap = new HashMap<>();
        // Sends no parameters. The event is built under the home page name and HOME_PAGE_SPM
        // rather than the recent page.
        StatAgent.exposure(recentlyBubbleDisplayEvent, statMap);
    }

    //点击navi长按
    //spm_b: 8937521  spm_c: navi  spm_d: longpress
    //参数：页面名称
    public static void statNaviLongpress(String pageName) {
        Map<String, String> statMap = new HashMap<>();
        // The page name is stored under the title key; a null name is sent as "null".
        statMap.put("title", "" + pageName);
        StatAgent.click(naviLongpressEvent, statMap);
    }

    //菜单项对应的置顶、取消置顶 action，其他菜单项返回空串
    public static String getTopMenuAction(ContextMenuItem item) {
        // Returns "" rather than null for any other id, so the result can go straight into a stat
        // map as an action. A null item throws NullPointerException at getItemId.
        String act = "";
        int id = item.getItemId();
        switch (id) {
            case 140001:
                act = "set_top";
                break;
            case 140002:
                act = "cancle_top";
                break;
        }
        return act;
    }

    //菜单项对应的 新标签页打开、隐私模式打开、删除 action，其他菜单项返回空串
    public static String getWindowMenuAction(ContextMenuItem item) {
        // The ids handled here do not overlap the two in getTopMenuAction, so a given menu item
        // maps to a non-empty action in at most one of the two helpers.
        String act = "";
        int id = item.getItemId();
        switch (id) {
            case 140003:
                act = "new_window";
                break;
            case 140004:
                act = "privacy_window";
                break;
            case 140005:
                act = "delete";
                break;
        }
        return act;
    }

    //引导条点击
    //spm_b: recently  spm_c: panel  spm_d: guide_click
    //参数：场景
    public static void statGuideClick(String scene) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("scene", "" + scene);
        StatAgent.click(panelGuideClickEvent, statMap);
    }

    //引导条展示
    //spm_b: recently  spm_c: panel  spm_d: guide_show
    //参数：场景
    public static void statGuideShow(String scene) {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("scene", "" + scene);
        StatAgent.exposure(panelGuideShowEvent, statMap);
    }

    //页面数据加载，记录各类型条数及总数
    public static void statPageDataLoad(boolean isCache, Map<RecentType, Long> counts) {
        Map<String, String> statMap = new HashMap<>();
        // The total sums every entry with a non-null key and value, including any RecentType not
        // matched in the switch. As a result total_ct can exceed the sum of the per-type keys.
        long totalCount = 0;
        // A null map reports total_ct "0" and no per-type keys.
        if (counts != null) {
            for (Map.Entry<RecentType, Long> entry : counts.entrySet()) {
                RecentType type = entry.getKey();
                Long count = entry.getValue();
                // Entries with a null type or count are skipped and left out of the total. The
                // type check also keeps the enum switch from throwing.
                if (type != null && count != null) {
                    // For example, counts {WEBSITE=3, TOOL=2} gives web_ct "3", tool_ct "2" and
                    // total_ct "5", with video_ct and novel_ct absent rather than zero.
                    switch (type) {
                        case WEBSITE:
                            statMap.put("web_ct", "" + count);
                            break;
                        case VIDEO:
                            statMap.put("video_ct", "" + count);
                            break;
                        case NOVEL:
                            statMap.put("novel_ct", "" + count);
                            break;
                        case TOOL:
                            statMap.put("tool_ct", "" + count);
                            break;
                    }
                    totalCount += count;
                }
            }
        }
        // An isCache value of true is reported as first_load "1", and false as "0".
        statMap.put("first_load", isCache ? "1" : "0");
        statMap.put("total_ct", "" + totalCount);
        StatAgent.customEvent(19999, recentPageDataLoadCostEvent, statMap);
    }

    //工具使用
    public static void statToolUse(String toolId) {
        Map<String, String> statMap = new HashMap<>();
        // A null toolId is sent as the text "null".
        statMap.put("tool_id", "" + toolId);
        StatAgent.customEvent(19999, recentToolUseEvent, statMap);
    }

    /**
     * Shared by all website reports and does nothing if either argument is null. The host value is
     * taken from the same url through URLUtil.getHost.
     */
    private static void fillWebsiteParams(Map<String, String> statMap, RecentWebsiteItem item) {
        if (statMap == null || item == null) {
            return;
        }
        statMap.put("title", item.getTitle());
        statMap.put("url", item.getUrl());
        statMap.put("host", URLUtil.getHost(item.getUrl()));
    }

    /**
     * Shared by all tool reports and does nothing if either argument is null. The tool's icon
     * value goes under the url key, and the pinned state goes under is_top as "1" or "0".
     */
    private static void fillToolParams(Map<String, String> statMap, RecentToolRecord item) {
        if (statMap == null || item == null) {
            return;
        }
        statMap.put("title", item.getToolName());
        statMap.put("url", item.getToolIcon());
        statMap.put("tool_id", item.getToolId());
        statMap.put("is_top", item.isPinned() ? "1" : "0");
    }

    /**
     * Novel reports carry only title and url, with no host derived as there is for websites.
     */
    private static void fillNovelParams(Map<String, String> statMap, NovelHistoryItem item) {
        if (statMap == null || item == null) {
            return;
        }
        statMap.put("title", item.getItemTitle());
        statMap.put("url", item.getItemUrl());
    }


    static {
        // Each create call takes a page name, a name string, an Spm built from the spm_b, spm_c
        // and spm_d parts, and EV_CT_RECENT. The three Spm parts match the annotations on the stat
        // methods above.
        panelShowEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_show", Spm.create(SPM_B_RECENT, "panel", "show"), EV_CT_RECENT);

        panelCloseEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_close", Spm.create(SPM_B_RECENT, "panel", "close"), EV_CT_RECENT);

        panelDeleteConfirmEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_delete_confirm", Spm.create(SPM_B_RECENT, "panel", "delete_confirm"), EV_CT_RECENT);

        panelDeleteShowEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_delete_show", Spm.create(SPM_B_RECENT, "panel", "delete_show"), EV_CT_RECENT);

        panelWebMoreEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_web_more", Spm.create(SPM_B_RECENT, "panel", "web_more"), EV_CT_RECENT);

        panelVideoMoreEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_video_more", Spm.create(SPM_B_RECENT, "panel", "video_more"), EV_CT_RECENT);

        panelNovelMoreEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_novel_more", Spm.create(SPM_B_RECENT, "panel", "novel_more"), EV_CT_RECENT);

        panelToolMoreEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_tool_more", Spm.create(SPM_B_RECENT, "panel", "tool_more"), EV_CT_RECENT);

        panelNovelClickEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_novel_click", Spm.create(SPM_B_RECENT, "panel", "novel_click"), EV_CT_RECENT);

        panelWebClickEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_web_click", Spm.create(SPM_B_RECENT, "panel", "web_click"), EV_CT_RECENT);

        panelWebLongpressShowEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_web_longpress_show", Spm.create(SPM_B_RECENT, "panel", "web_longpress_show"), EV_CT_RECENT);

        panelWebLongpressEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_web_longpress", Spm.create(SPM_B_RECENT, "panel", "web_longpress"), EV_CT_RECENT);

        panelToolLongpressEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_tool_longpress", Spm.create(SPM_B_RECENT, "panel", "tool_longpress"), EV_CT_RECENT);

        panelToolLongpressShowEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_tool_longpress_show", Spm.create(SPM_B_RECENT, "panel", "tool_longpress_show"), EV_CT_RECENT);

        panelToolClickEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_tool_click", Spm.create(SPM_B_RECENT, "panel", "tool_click"), EV_CT_RECENT);

        panelTopguideShowEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_topguide_show", Spm.create(SPM_B_RECENT, "panel", "topguide_show"), EV_CT_RECENT);

        // The tool and website lists share the names list_longpress, list_click and
        // list_longpress_show; only the page name and spm_b tell them apart.
        toolListLongpressEvent = UtControlEvent.create(RECENT_TOOL_PAGE_NAME, "list_longpress", Spm.create(SPM_B_RECENT_TOOL, "list", "longpress"), EV_CT_RECENT);

        toolListClickEvent = UtControlEvent.create(RECENT_TOOL_PAGE_NAME, "list_click", Spm.create(SPM_B_RECENT_TOOL, "list", "click"), EV_CT_RECENT);

        toolListLongpressShowEvent = UtControlEvent.create(RECENT_TOOL_PAGE_NAME, "list_longpress_show", Spm.create(SPM_B_RECENT_TOOL, "list", "longpress_show"), EV_CT_RECENT);

        toolListCountEvent = UtControlEvent.create(RECENT_TOOL_PAGE_NAME, "tool_list_count", Spm.create(SPM_B_RECENT_TOOL, "list", "count"), EV_CT_RECENT);

        webListLongpressEvent = UtControlEvent.create(RECENT_WEBSITE_PAGE_NAME, "list_longpress", Spm.create(SPM_B_RECENT_WEB, "list", "longpress"), EV_CT_RECENT);

        webListClickEvent = UtControlEvent.create(RECENT_WEBSITE_PAGE_NAME, "list_click", Spm.create(SPM_B_RECENT_WEB, "list", "click"), EV_CT_RECENT);

        webListLongpressShowEvent = UtControlEvent.create(RECENT_WEBSITE_PAGE_NAME, "list_longpress_show", Spm.create(SPM_B_RECENT_WEB, "list", "longpress_show"), EV_CT_RECENT);

        webListCountEvent = UtControlEvent.create(RECENT_WEBSITE_PAGE_NAME, "web_list_count", Spm.create(SPM_B_RECENT_WEB, "list", "count"), EV_CT_RECENT);

        // The home-page events use HOME_PAGE_SPM as their spm_b in place of a recent spm_b.
        recentlyBubbleDisplayEvent = UtControlEvent.create(HOME_PAGE_NAME, "recently_bubble_display", Spm.create(HOME_PAGE_SPM, "recently_bubble", "display"), EV_CT_RECENT);

        naviLongpressEvent = UtControlEvent.create(HOME_PAGE_NAME, "navi_longpress", Spm.create(HOME_PAGE_SPM, "navi", "longpress"), EV_CT_RECENT);

        panelGuideShowEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_guide_show", Spm.create(SPM_B_RECENT, "panel", "guide_show"), EV_CT_RECENT);

        panelGuideClickEvent = UtControlEvent.create(RECENT_PAGE_NAME, "panel_guide_click", Spm.create(SPM_B_RECENT, "panel", "guide_click"), EV_CT_RECENT);

        // The last two events have an empty page name and an Spm of three "0" parts. They are used
        // by statPageDataLoad and statToolUse respectively.
        recentPageDataLoadCostEvent = UtControlEvent.create("", "recent_page_data_load_cost", Spm.create("0", "0", "0"), EV_CT_RECENT);

        recentToolUseEvent = UtControlEvent.create("", "recent_tool_use", Spm.create("0", "0", "0"), EV_CT_RECENT);

    }
}
