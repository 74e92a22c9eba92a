/*
 * Thin front end for analytics events: track and trackByChannel fill in defaults and funnel into
 * trackToChannel, which sends either a UT control hit or an AppMonitor counter, while
 * trackWithArgs always sends a UT hit with extra parameters. Empty page or event names are
 * replaced by "noop" before anything is sent.
 */
package com.aliyun.tongyi.ut;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class TrackUtils {
    public enum Channal {
        UT,
        AppMonitor,
    }

    public static void track(String page, String event) {
        trackByChannel(page, event, Channal.UT);
    }

    public static void trackByChannel(String page, String event, Channal channel) {
        // Counter events sent through this path carry "noop" as their argument.
        trackToChannel(page, event, "noop", channel);
    }

    public static void trackToChannel(String page, String event, String arg, Channal channel) {
        if (TextUtils.isEmpty(page)) {
            page = "noop";
        }
        if (TextUtils.isEmpty(event)) {
            event = "noop";
        }

        // Switching on a null channel throws NullPointerException, so callers must pass a value.
        switch (channel) {
            case AppMonitor:
                commitCounter(page, event, arg);
                break;
            case UT:
                sendUtHit(page, event);
                break;
        }
    }

    public static void trackWithArgs(String page, String event, Map<String, String> args) {
        if (TextUtils.isEmpty(page)) {
            page = "noop";
        }

        if (TextUtils.isEmpty(event)) {
            event = "noop";
        }

        sendUtHitWithArgs(page, event, args);
    }

    private static void commitCounter(String page, String event, String arg) {
        // Commits a count of 1.0 under page and event, tagged with arg.
        AppMonitor.Counter.commit(page, event, arg, 1.0);
    }

    private static void sendUtHit(String page, String event) {
        final Map<String, String> params = new UTHitBuilders.UTControlHitBuilder(page,
                event).build();
        if (params != null) {
            UTAnalytics.getInstance().getDefaultTracker().send(params);
        }
    }

    private static void sendUtHitWithArgs(String page, String event, Map<String, String> args) {
        final Map<String, String> params = new UTHitBuilders.UTControlHitBuilder(page,
                event).build();
        // Extra entries are merged into the builder's map, so an extra key equal to one the
        // builder set replaces that value.
        if (args != null && args.size() > 0) {
            for (Map.Entry<String,String> item : args.entrySet()) {
                if (item == null) {
                    continue;
                }
                params.put(item.getKey(), item.getValue());
            }
        }
        if (params != null) {
            UTAnalytics.getInstance().getDefaultTracker().send(params);
        }
    }
}
