/*
 * Each public method logs one named event through stat. stat gives every event the same page, the
 * same event id and the same base arguments, and adds at most one more key and value.
 */
package com.alrivik.feature.obsatro;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.account.AccountManager;

import java.util.HashMap;

/** The AI home page's statistics (page Page_home_obsatro): its entries shown and tapped, its questions. */
public final class ObsaTroHomeLog {
    private static final String PAGE = "Page_home_obsatro";

    private ObsaTroHomeLog() {
    }

    /**
     * ev_ct is fixed and is_login is read at the moment of sending. The extra key is added only
     * when it is non-null, though its value may be null.
     */
    private static void stat(String event, String key, String value) {
        HashMap<String, String> args = new HashMap<>();
        args.put("ev_ct", "obsatro");
        args.put("is_login", AccountManager.getInstance().isLogin() ? "1" : "0");
        if (key != null) {
            args.put(key, value);
        }
        StatAgent.onEvent(PAGE, 19999, event, null, null, null, args);
    }

    public static void statQuarkManExpose() {
        stat("quarkman_expose", null, null);
    }

    public static void statQuarkManClick() {
        stat("quarkman_click", null, null);
    }

    public static void statOptionItemExpose(String title) {
        stat("option_expose", "title", title);
    }

    public static void statOptionItemClick(String title) {
        stat("option_click", "title", title);
    }

    public static void statInputShow() {
        stat("input_show", null, null);
    }

    public static void statQueryUpload(String query) {
        // Only the query's length is sent, never its text: "hello" gives "5", and null gives "0".
        stat("query_upload", "query_length", String.valueOf(query == null ? 0 : query.length()));
    }

    public static void logProtocolAgree() {
        stat("protocol_agree", null, null);
    }
}
