/*
 * Fixed identifiers for the account-list page's analytics: a page name, a page SPM code, and click
 * events built from them. Each event pairs the page name with a control name, and its SPM pairs
 * the page code with an area and an item, so "footer_followed" has area "footer" and item
 * "followed".
 */
package com.alrivik.feature.quarkchoice.stat;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

public class FollowPageStatDef {

    public static final String NETWORK_STAT_PAGE_NUN = "4";
    public static final String UT_PAGE_SPM = "12331624";
    public static final String UT_PAGE_NAME = "Page_quarkjx_accountlist";

    public static final UtControlEvent FOLLOWPAGE_BACK_BUTTON_CLICK = UtControlEvent.create(UT_PAGE_NAME, "navi_return", Spm.create(UT_PAGE_SPM, "navi", "return"));

    public static final UtControlEvent FOLLOWPAGE_MYFOLLOW_TAB_CLICK = UtControlEvent.create(UT_PAGE_NAME, "footer_followed", Spm.create(UT_PAGE_SPM, "footer", "followed"));
    public static final UtControlEvent FOLLOWPAGE_RECOMMEND_TAB_CLICK = UtControlEvent.create(UT_PAGE_NAME, "footer_recommend", Spm.create(UT_PAGE_SPM, "footer", "recommend"));

}
