/*
 * Reports analytics for the account-list page through StatAgent in two ways. Request-start and
 * response reports go to onEvent under the module "qk_choice" with a "page" entry. Tab, card,
 * follow and back clicks go to click with a UtControlEvent built from FollowPageStatDef's page
 * name and SPM code. Every click map gets "ev_ct" from addCommonParams. Card clicks and the back
 * button also pass the event's args to updateNextPageProperties first; the follow-action reports
 * do not.
 */
package com.alrivik.feature.quarkchoice.stat;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.myfollow.model.MyFollowData;
import com.alrivik.feature.quarkchoice.follow.recommendfollow.categorypage.model.CategoryPageData;
import com.alrivik.feature.quarkchoice.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FollowPageStatHelper {

    /**
     * Value written under "ev_ct" into every click's parameter map.
     */
    private final static String evCt = "quarkjx";

    private static final String statModule = "qk_choice";
    private static final String startReqEvent = "start_req";
    private static final String receiveResponseEvent = "receive_response";
    private static final String cardPrefix = "card";

    public static void reportRequestStart(String pageType) {
        final Map<String, String> statData = new HashMap<>();
        statData.put("page", pageType);
        StatAgent.onEvent(statModule, startReqEvent, statData);
    }

    /**
     * Time and status are sent as decimal strings, so a timeCost of 350 and a code of 200 become
     * "350" and "200"; msg goes under "error_msg" unchanged.
     */
    public static void reportResponseReceived(String pageType, long timeCost, int code, String msg) {
        final Map<String, String> statData = new HashMap<>();
        statData.put("page", pageType);
        statData.put("time", String.valueOf(timeCost));
        statData.put("status", String.valueOf(code));
        statData.put("error_msg", msg);
        StatAgent.onEvent(statModule, receiveResponseEvent, statData);
    }

    /**
     * The event is built on each call because its control name and SPM item depend on the index:
     * tabIndex 2 gives control "recommend-tab2" and SPM item "tab2" in area "recommend".
     */
    public static void reportRecommendTab(String tabName, int tabIndex) {
        final Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("tab_name", tabName);
        final String tabId = "tab" + tabIndex;
        StatAgent.click(UtControlEvent.create(FollowPageStatDef.UT_PAGE_NAME, "recommend-" + tabId, Spm.create(FollowPageStatDef.UT_PAGE_SPM, "recommend", tabId)), params);
    }

    public static void reportMyFollowTabClick() {
        final Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        StatAgent.click(FollowPageStatDef.FOLLOWPAGE_MYFOLLOW_TAB_CLICK, params);
    }

    public static void reportRecommendTabClick() {
        final Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        StatAgent.click(FollowPageStatDef.FOLLOWPAGE_RECOMMEND_TAB_CLICK, params);
    }

    /**
     * Returns without reporting when data is null. The SPM item is "card" plus the clicked item's
     * position in data's account list, so the fourth item gives "card3", and an item that indexOf
     * cannot find gives "card-1".
     */
    public static void reportFollowedCardClick(MyFollowData data, AccountItemBean clickedItem) {
        if (data == null) {
            return;
        }
        final Map<String, String> statData = buildAccountParams(clickedItem);
        statData.put("ck_type", "site");
        addCommonParams(statData);
        final UtControlEvent utEvent = UtControlEvent.create(FollowPageStatDef.UT_PAGE_NAME, "quarkjx_click", Spm.create(FollowPageStatDef.UT_PAGE_SPM, "followed", cardPrefix + data.getAccountItems().indexOf(clickedItem)));
        // Runs before click, as in reportBackButtonClick, so the next page's properties come from
        // this event.
        StatAgent.updateNextPageProperties(utEvent.getArgs());
        StatAgent.click(utEvent, statData);
    }

    /**
     * Same as reportFollowedCardClick, but the SPM area is "recommend" and the index comes from
     * the category page's account list.
     */
    public static void reportRecommendCardClick(CategoryPageData data, AccountItemBean clickedItem) {
        if (data == null) {
            return;
        }
        final Map<String, String> statData = buildAccountParams(clickedItem);
        statData.put("ck_type", "site");
        addCommonParams(statData);
        final UtControlEvent utEvent = UtControlEvent.create(FollowPageStatDef.UT_PAGE_NAME, "quarkjx_click", Spm.create(FollowPageStatDef.UT_PAGE_SPM, "recommend", cardPrefix + data.getAccountItems().indexOf(clickedItem)));
        StatAgent.updateNextPageProperties(utEvent.getArgs());
        StatAgent.click(utEvent, statData);
    }

    /**
     * Builds the same map and SPM as reportFollowedCardClick, but ck_type is "follow" rather than
     * "site", a null clickedItem also stops the report, and next-page properties stay untouched.
     */
    public static void reportFollowedFollowAction(MyFollowData data, AccountItemBean clickedItem) {
        if (data == null || clickedItem == null) {
            return;
        }
        final Map<String, String> statData = buildAccountParams(clickedItem);
        statData.put("ck_type", "follow");
        addCommonParams(statData);
        final UtControlEvent utEvent = UtControlEvent.create(FollowPageStatDef.UT_PAGE_NAME, "quarkjx_click", Spm.create(FollowPageStatDef.UT_PAGE_SPM, "followed", cardPrefix + data.getAccountItems().indexOf(clickedItem)));
        StatAgent.click(utEvent, statData);
    }

    public static void reportRecommendFollowAction(CategoryPageData data, AccountItemBean clickedItem) {
        if (data == null || clickedItem == null) {
            return;
        }
        final Map<String, String> statData = buildAccountParams(clickedItem);
        statData.put("ck_type", "follow");
        addCommonParams(statData);
        final UtControlEvent utEvent = UtControlEvent.create(FollowPageStatDef.UT_PAGE_NAME, "quarkjx_click", Spm.create(FollowPageStatDef.UT_PAGE_SPM, "recommend", cardPrefix + data.getAccountItems().indexOf(clickedItem)));
        StatAgent.click(utEvent, statData);
    }

    public static void reportBackButtonClick() {
        final UtControlEvent utEvent = FollowPageStatDef.FOLLOWPAGE_BACK_BUTTON_CLICK;
        StatAgent.updateNextPageProperties(utEvent.getArgs());
        final Map<String, String> statData = new HashMap<>();
        addCommonParams(statData);
        StatAgent.click(utEvent, statData);
    }

    /**
     * Collects the account fields shared by card and follow reports. The name is URL-encoded as
     * UTF-8, so "a b" becomes "a+b"; if encoding throws, the entry keeps its empty default. The
     * follow flag is written as "1" or "0".
     */
    private static Map<String, String> buildAccountParams(AccountItemBean accountItemBean) {
        final Map<String, String> params = new HashMap<>();
        String name = "";
        try {
            name = URLEncoder.encode(accountItemBean.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        params.put("name", name);
        params.put("account_id", accountItemBean.getAccountId());
        params.put("url", Util.buildAccountJsonUrl(accountItemBean.getAccountId()));
        params.put("follow", accountItemBean.isFollow() ? "1" : "0");
        return params;
    }

    /**
     * Overwrites any value the map already holds under "ev_ct".
     */
    public static void addCommonParams(Map<String, String> params) {
        params.put("ev_ct", evCt);
    }

}
