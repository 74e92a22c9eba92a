/*
 * Bridges user-tracking requests from Flutter to the app's statistics agent and the UT tracker,
 * holding at most one page at a time. enterPage builds a page object and marks it entered, and
 * pageDisappear clears both. skipPage2, updatePageProp and updatePageUtparam2 act only while that
 * page is held. commitUt routes event names to click, expose, enter or next-page-property
 * handling. Expose events are sent from a posted task; the other calls reach the agent on the
 * caller's thread.
 */
package com.alrivik.feature.flutter.plugin.usertrack;

import android.net.Uri;
import android.text.TextUtils;

import com.alrivik.business.stat.PageStateHelper;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.business.stat.ut.UtStatPageObject;
import com.ucweb.common.util.thread.ThreadManager;
import com.ut.mini.UTAnalytics;

import java.util.Map;

public class FlutterUserTrackModule {

    /*$$
[{"v":3, "type":"param", "tag_id":596245750}
]$$*/

public static final String CLICK = "click";

public static final String EXPOSE = "expose";

public static final String ENTER = "enter";

public static final String UPDATE_NEXT_PROP = "updateNextProp";

/**
 * Set by the first enterPage and cleared by pageDisappear, so further enter events before a
 * disappear are ignored.
 */
private boolean pageEntered;
/**
 * Null before any enter and after pageDisappear, which turns the page-scoped updates into no-ops.
 */
private IUtStatPage currentPage;

/**
 * args must not be null, since its spm entry is read to build the event.
 */
private static void sendControlEvent(String pageName, String arg2, Map<String, String> args) {
    StatAgent.onExpose(UtControlEvent.create(pageName, arg2, args.get("spm")), args);
}

public void trackClick(String pageName, String arg2, Map<String, String> args) {
    // A click without a control name is not reported.
    if (TextUtils.isEmpty(arg2))
        return;
    StatAgent.onClick(UtControlEvent.create(pageName, arg2, args.get("spm")), args);
}

/**
 * eventName is matched against the four constants, and an unmatched name sends nothing; arg3 is
 * passed on as the control name.
 */
public void commitUt(String eventName, int eventId, String pageName, String arg3, String arg4, String arg5, String arg6, Map<String, String> args) {
    if (CLICK.equals(eventName)) {
        trackClick(pageName, arg3, args);
    } else if (EXPOSE.equals(eventName)) {
        trackExpose(pageName, arg3, args);
    } else if (ENTER.equals(eventName)) {
        enterPage(pageName, arg3, args);
    } else if (UPDATE_NEXT_PROP.equals(eventName)) {
        updateNextPageProp(args);
    }
}

public void trackCustomAdvance(String pageName, int eventId, String arg3, String arg4, String arg5, Map<String, String> args) {
    StatAgent.customEvent(pageName, eventId, arg3, arg4, arg5, args.get("spm"), args);
}

public void trackExpose(String pageName, String arg2, Map<String, String> args) {
    // The lambda keeps the map reference, so args is read when the task runs, not when it is
    // posted.
    ThreadManager.post(() -> sendControlEvent(pageName, arg2, args));
}

public void updateNextPageProp(Map<String, String> args) {
    StatAgent.updateNextPageProperties(args);
}

public void enterPage(String pageName, String arg2, Map<String, String> args) {
    if (pageEntered) return;
    pageEntered = true;
    String spmA = "";
    if (args != null) {
        // A missing spm-cnt key yields null here, while null args keeps the empty string.
        spmA = args.get("spm-cnt");
    }
    UtStatPageObject pageObject = new UtStatPageObject();
    pageObject.setPageName(pageName);
    pageObject.setSpm(spmA);
    currentPage = pageObject;
    // start the page
    PageStateHelper.onPageShow(pageObject);
    StatAgent.updatePageProperties(pageObject, args);
    // arg2 is parsed as the page URL and given to the tracker only when non-empty.
    if (!TextUtils.isEmpty(arg2)) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(pageObject, Uri.parse(arg2));
    }
}

public void pageAppear() {
    // nothing to track when the page appears
}

public void pageDisappear() {
    if (!pageEntered) return;
    pageEntered = false;
    currentPage = null;
}

public void skipPage2() {
    // The tracker is given the entered page object as the page key.
    if (currentPage == null) return;
    UTAnalytics.getInstance().getDefaultTracker().skipPage(currentPage);
}

public void updatePageProp(String pageName, String arg2, Map<String, String> args) {
    if (currentPage == null) return;
    // Name and spm must both match the entered page: after entering "Home" with spm-cnt "a.b",
    // updatePageProp("Home", "a.b", ...) applies, but spm "a.c" is ignored.
    if (!TextUtils.equals(currentPage.getPageName(), pageName)) return;
    if (!TextUtils.equals(currentPage.getSpm(), arg2)) return;
    StatAgent.updatePageProperties(currentPage, args);
}

public void updatePageUtparam2(String data) {
    if (currentPage == null) return;
    UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(currentPage, data);
}

public void updateNextPageUtparam2(String data) {
    // Unlike updatePageUtparam2, this does not consult currentPage.
    UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(data);
}

}
