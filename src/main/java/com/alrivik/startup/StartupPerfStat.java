package com.alrivik.startup;

import android.os.SystemClock;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * How long an entry (search, voice, a navigation link ...) takes from the user's tap to its page
 * being shown. recordEntry marks the tap; record, when the page shows, sends the time since (custom
 * event "startup_perf", with the entry and the kind of page) and forgets the mark. A page shown
 * without a mark sends nothing.
 */
public final class StartupPerfStat {
    public enum Type {
        VIEW, FLUTTER, WEB
    }

    private static final Map<String, Long> sEntryTimes = new HashMap<>();

    private StartupPerfStat() {
    }

    public static synchronized void recordEntry(String entry) {
        if (entry != null) {
            sEntryTimes.put(entry, SystemClock.elapsedRealtime());
        }
    }

    /** A tap on a navigation link: the web page it opens is the entry. */
    public static void recordClickUrl(String url) {
        recordEntry(url);
    }

    public static void record(String entry, Type type) {
        Long start;
        synchronized (StartupPerfStat.class) {
            start = entry == null ? null : sEntryTimes.remove(entry);
        }
        if (start == null) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("entry", entry);
        args.put("type", type == null ? "" : type.name());
        args.put("cost", String.valueOf(SystemClock.elapsedRealtime() - start));
        StatAgent.onEvent("startup", "startup_perf", args);
    }
}
