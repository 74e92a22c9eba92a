package com.alrivik.business.stat;

import com.alrivik.business.stat.ut.IUtStatPage;

import java.util.Map;

/**
 * The UT form of the statistics: a custom event of a page (its name, the event id, arg1, arg2 and the
 * parameters) goes out through StatAgent; the current page is PageStateHelper's.
 */
public final class UtStatAgent {
    private UtStatAgent() {
    }

    public static void onCustomEvent(String page, int eventId, String arg1, String arg2, Map<String, ?> args) {
        StatAgent.commit(page, eventId, arg1, arg2, null, null, args);
    }

    public static IUtStatPage getCurrentPage() {
        return PageStateHelper.getCurrentPage();
    }

    /** A hit held back to go out later: none, each hit is sent as it is committed. */
    public static Map<String, String> getPendingStat() {
        return null;
    }
}
