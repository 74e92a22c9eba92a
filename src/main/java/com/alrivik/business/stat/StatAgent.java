/*
 * Every hit-building path ends in the seven-argument commit, which layers the page's stored
 * properties, the spm, the caller's parameters and the fixed PAGE, EVENTID and ARG1 to ARG3
 * fields, then logs the map and sends it. Control-event methods first merge the event's own args
 * with the caller's. Category methods add ev_ct and ev_ac under event 19999. Properties meant for
 * the next page wait in a second map until pageView moves them onto the page it is given, and one
 * lock guards both maps. Most public methods are aliases that forward to click (2101), exposure
 * (2201) or commit.
 */
package com.alrivik.business.stat;

import android.util.Log;

import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.uc.base.ut.UTTrackerWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The browser's statistics. Each call makes one UT hit (page, event id, arg1..arg3 and the
 * parameters: the event's spm and category, the page's properties set by updatePageProperties and
 * the caller's own) and hands it to the analytics tracker; nothing else is done with it.
 * Event ids: 2101 a control clicked, 2201 a control shown, 19999 a custom event.
 */
public final class StatAgent {
    private static final String TAG = "StatAgent";
    public static final int EVENT_ID_CLICK = 2101;
    public static final int EVENT_ID_EXPOSURE = 2201;
    public static final int EVENT_ID_CUSTOM = 19999;

    /**
     * Maps a page key, as pageKey makes it, to the properties merged into every hit of that page.
     * Entries are only added or overwritten here, never removed. The map is also the lock for
     * sNextPageProperties.
     */
    private static final Map<String, Map<String, String>> sPageProperties = new HashMap<>();
    /**
     * Properties waiting for the next pageView call, which moves them onto the page it is given
     * and clears this map.
     */
    private static final Map<String, String> sNextPageProperties = new HashMap<>();

    private StatAgent() {
    }

    /** Builds the hit and sends it; the hit is returned so that a caller can look at what went out. */
    public static Map<String, String> commit(String page, int eventId, String arg1, String arg2, String arg3,
                                             String spm, Map<String, ?> args) {
        // A null page becomes "", the same key pageKey gives a null page, so properties stored for
        // the null or empty page reach every hit sent without a page name.
        String pageName = page == null ? "" : page;
        Map<String, String> hit = new HashMap<>();
        // The page's properties are copied under the lock, so a concurrent updatePageProperties
        // can't change the map while it is read.
        synchronized (sPageProperties) {
            Map<String, String> props = sPageProperties.get(pageName);
            if (props != null) {
                hit.putAll(props);
            }
        }
        // The layering order settles conflicts: properties first, then a non-empty spm, then the
        // caller's args, then the fixed fields. For example, properties {spm=a, k=1}, spm "b" and
        // args {k=2} give spm=b and k=2.
        if (spm != null && !spm.isEmpty()) {
            hit.put("spm", spm);
        }
        if (args != null) {
            for (Map.Entry<String, ?> e : args.entrySet()) {
                // Entries with a null key or value are skipped. Other values go in as
                // String.valueOf, so an Integer 3 becomes "3".
                if (e.getKey() != null && e.getValue() != null) {
                    hit.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        // Put last, these five keys always win over same-named properties or args, and null
        // arguments become empty strings.
        hit.put("PAGE", pageName);
        hit.put("EVENTID", String.valueOf(eventId));
        hit.put("ARG1", arg1 == null ? "" : arg1);
        hit.put("ARG2", arg2 == null ? "" : arg2);
        hit.put("ARG3", arg3 == null ? "" : arg3);
        // Each hit is logged at debug level before it goes to the tracker, and the map returned is
        // the same one that was sent.
        Log.d(TAG, hit.toString());
        UTTrackerWrapper.send(hit);
        return hit;
    }

    public static Map<String, String> commit(int eventId, UtControlEvent event, Map<String, ?> args) {
        // Without an event the hit has no page, spm or arg1; only the caller's args and the
        // properties stored under "" go in.
        if (event == null) {
            return commit(null, eventId, null, null, null, null, args);
        }
        // The event's args are copied first, so the caller's args override same-named keys. For
        // control-event hits, arg2 and arg3 are always empty.
        Map<String, Object> all = new HashMap<>(event.getArgs());
        if (args != null) {
            all.putAll(args);
        }
        return commit(event.getPageName(), eventId, event.getArg1(), null, null, event.getSpm(), all);
    }

    private static Map<String, String> category(String category, String action, String... keyValues) {
        Map<String, String> args = new HashMap<>();
        args.put("ev_ct", category);
        args.put("ev_ac", action);
        // Key values are read in pairs after ev_ct and ev_ac, so a pair can overwrite those two.
        // An odd last item is dropped: ("a", "b", "c") adds only a=b.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            args.put(keyValues[i], keyValues[i + 1]);
        }
        return args;
    }

    // Clicks
    public static void click(UtControlEvent event, Map<String, ?> args) {
        commit(EVENT_ID_CLICK, event, args);
    }

    public static void click(UtControlEvent event) {
        click(event, null);
    }

    /**
     * Each one-line method from here to the exposure section is another name for click, sending
     * event 2101 with the same event and args.
     */
    public static void onClick(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void onClick(UtControlEvent event) { click(event, null); }
    public static void statClick(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void statClick(UtControlEvent event) { click(event, null); }
    public static void trackClick(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void trackClick(UtControlEvent event) { click(event, null); }
    public static void clickEvent(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void clickEvent(UtControlEvent event) { click(event, null); }
    public static void onClickEvent(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void onClickEvent(UtControlEvent event) { click(event, null); }
    public static void clickEventWithArgs(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void onClickEventWithArgs(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void onClickWithParams(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void onClickWithArgs(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void statClickWithParams(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void statClickWithArgs(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void statControlEvent(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void onControlEvent(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void statClickNoParams(UtControlEvent event) { click(event, null); }

    // Exposures
    public static void exposure(UtControlEvent event, Map<String, ?> args) {
        commit(EVENT_ID_EXPOSURE, event, args);
    }

    public static void exposure(UtControlEvent event) {
        exposure(event, null);
    }

    /**
     * Each one-line method from here to the custom-event section forwards to exposure, so it sends
     * event 2201.
     */
    public static void onExposure(UtControlEvent event, Map<String, ?> args) { exposure(event, args); }
    public static void onExposure(UtControlEvent event) { exposure(event, null); }
    public static void statExposure(UtControlEvent event, Map<String, ?> args) { exposure(event, args); }
    public static void statExposure(UtControlEvent event) { exposure(event, null); }
    public static void statExpose(UtControlEvent event, Map<String, ?> args) { exposure(event, args); }
    public static void statExpose(UtControlEvent event) { exposure(event, null); }
    public static void trackExposure(UtControlEvent event, Map<String, ?> args) { exposure(event, args); }
    public static void exposureEvent(UtControlEvent event, Map<String, ?> args) { exposure(event, args); }
    public static void exposureEvent(UtControlEvent event) { exposure(event, null); }
    public static void onExposureEvent(UtControlEvent event, Map<String, ?> args) { exposure(event, args); }
    public static void onExposureEvent(UtControlEvent event) { exposure(event, null); }
    public static void exposureEventWithArgs(UtControlEvent event, Map<String, ?> args) { exposure(event, args); }
    public static void onExposureEventWithArgs(UtControlEvent event, Map<String, ?> args) { exposure(event, args); }
    public static void onExposureWithParams(UtControlEvent event, Map<String, ?> args) { exposure(event, args); }
    public static void onExpose(UtControlEvent event, Map<String, ?> args) { exposure(event, args); }
    public static void expose(UtControlEvent event) { exposure(event, null); }

    // Custom events
    public static void customEvent(int eventId, UtControlEvent event, Map<String, ?> args) {
        commit(eventId, event, args);
    }

    public static void customEvent(int eventId, UtControlEvent event) {
        commit(eventId, event, null);
    }

    public static void customEvent(String page, int eventId, String arg1, String arg2, String arg3, String spm,
                                   Map<String, ?> args) {
        commit(page, eventId, arg1, arg2, arg3, spm, args);
    }

    /**
     * These aliases reach commit directly, with two exceptions. onCustomEvent by category and
     * action adds ev_ct and ev_ac under event 19999. onCustomEvent by arg1 sends event 19999 with
     * no page.
     */
    public static void customEventWithArgs(int eventId, UtControlEvent event, Map<String, ?> args) { commit(eventId, event, args); }
    public static void onCustomEvent(int eventId, UtControlEvent event, Map<String, ?> args) { commit(eventId, event, args); }
    public static void onCustomEvent(String page, int eventId, String arg1, String arg2, String arg3, String spm, Map<String, ?> args) { commit(page, eventId, arg1, arg2, arg3, spm, args); }
    public static void onCustomEvent(String category, String action, Map<String, ?> args) { onEvent(category, action, args); }
    public static void onCustomEvent(String arg1, Map<String, ?> args) { statCustomEvent(arg1, args); }
    public static void statCustomEvent(int eventId, UtControlEvent event, Map<String, ?> args) { commit(eventId, event, args); }
    public static void statCustomEvent(String page, int eventId, String arg1, String arg2, String arg3, String spm, Map<String, ?> args) { commit(page, eventId, arg1, arg2, arg3, spm, args); }
    /**
     * A custom event carrying only arg1 and the args, under page "" and event 19999.
     */
    public static void statCustomEvent(String arg1, Map<String, ?> args) { commit(null, EVENT_ID_CUSTOM, arg1, null, null, null, args); }
    public static void commitCustomEvent(String page, int eventId, String arg1, String arg2, String arg3, String spm, Map<String, ?> args) { commit(page, eventId, arg1, arg2, arg3, spm, args); }
    public static void trackCustomEvent(int eventId, UtControlEvent event, Map<String, ?> args) { commit(eventId, event, args); }
    public static void trackCustomEvent(String page, int eventId, String arg1, String arg2, String arg3, String spm, Map<String, ?> args) { commit(page, eventId, arg1, arg2, arg3, spm, args); }
    public static void trackCustom(int eventId, UtControlEvent event, Map<String, ?> args) { commit(eventId, event, args); }
    public static void onEventWithArgs(int eventId, UtControlEvent event, Map<String, ?> args) { commit(eventId, event, args); }
    public static void customEventRaw(String page, int eventId, String arg1, String arg2, String arg3, String spm, Map<String, ?> args) { commit(page, eventId, arg1, arg2, arg3, spm, args); }

    // Events named by category and action, or by a control event
    public static void onEvent(String category, String action, String... keyValues) {
        // The action doubles as arg1 and the hit has page "", so the empty-name properties apply;
        // the event is always 19999.
        commit(null, EVENT_ID_CUSTOM, action, null, null, null, category(category, action, keyValues));
    }

    public static void onEvent(String category, String action, Map<String, ?> args) {
        // Called without key values, category gives just ev_ct and ev_ac. The caller's args are
        // put after them and override them.
        Map<String, Object> all = new HashMap<>(category(category, action));
        if (args != null) {
            all.putAll(args);
        }
        commit(null, EVENT_ID_CUSTOM, action, null, null, null, all);
    }

    public static void onEvent(String arg1, Map<String, ?> args) { statCustomEvent(arg1, args); }
    /**
     * A control event given without an id is sent as a click (2101), not as a custom event.
     * onEventWithParams, statEvent and trackEvent with a control event do the same.
     */
    public static void onEvent(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void onEvent(UtControlEvent event) { click(event, null); }
    public static void onEvent(int eventId, UtControlEvent event, Map<String, ?> args) { commit(eventId, event, args); }
    public static void onEvent(int eventId, UtControlEvent event) { commit(eventId, event, null); }
    public static void onEvent(String page, int eventId, String arg1, String arg2, String arg3, String spm, Map<String, ?> args) { commit(page, eventId, arg1, arg2, arg3, spm, args); }
    public static void onEventWithParams(String category, String action, Map<String, ?> args) { onEvent(category, action, args); }
    public static void onEventWithParams(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void statEvent(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    public static void statEvent(String category, String action, Map<String, ?> args) { onEvent(category, action, args); }
    public static void trackEvent(UtControlEvent event, Map<String, ?> args) { click(event, args); }
    /**
     * With no key values these resolve to the varargs onEvent, giving a 19999 hit with only ev_ct
     * and ev_ac.
     */
    public static void stat(String category, String action) { onEvent(category, action); }
    public static void utStat(String category, String action) { onEvent(category, action); }
    public static void onUtEvent(String category, String action, String... keyValues) { onEvent(category, action, keyValues); }
    public static void statWithArgs(String category, String action, Map<String, ?> args) { onEvent(category, action, args); }

    // Page properties
    private static String pageKey(Object page) {
        // A page object is keyed by its page name and anything else by String.valueOf, so a page
        // and its name string share one entry.
        if (page instanceof IUtStatPage) {
            return ((IUtStatPage) page).getPageName();
        }
        return page == null ? "" : String.valueOf(page);
    }

    /** Properties that every later hit of the page carries (a page object or its name). */
    public static void updatePageProperties(Object page, Map<String, ?> args) {
        // A null map changes nothing. Otherwise the keys are merged into the page's entry and the
        // values are stored as String.valueOf, so a null value is stored as the text "null".
        if (args == null) {
            return;
        }
        synchronized (sPageProperties) {
            Map<String, String> props = sPageProperties.get(pageKey(page));
            // The page's entry is created on its first update.
            if (props == null) {
                props = new HashMap<>();
                sPageProperties.put(pageKey(page), props);
            }
            for (Map.Entry<String, ?> e : args.entrySet()) {
                props.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    /** Properties for the page that opens next: they go to the next page shown through pageView. */
    public static void updateNextPageProperties(Map<String, ?> args) {
        if (args == null) {
            return;
        }
        synchronized (sPageProperties) {
            for (Map.Entry<String, ?> e : args.entrySet()) {
                sNextPageProperties.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    /**
     * The page argument is ignored: next-page properties go to whichever page pageView is given
     * next.
     */
    public static void updateNextPageProperties(Object page, Map<String, ?> args) {
        updateNextPageProperties(args);
    }

    /** A page shown: the properties kept for the next page become its own. */
    public static void pageView(Object page, Map<String, ?> args) {
        Map<String, String> next;
        synchronized (sPageProperties) {
            // The pending properties are snapshotted and cleared under the lock, so each set is
            // handed to one page only. For example, updateNextSpm("x") then pageView(p, null)
            // gives p spm-url=x, and a later pageView(q, null) adds nothing to q.
            next = new HashMap<>(sNextPageProperties);
            sNextPageProperties.clear();
        }
        // Pending properties go in before the caller's args, so the args win on the same key. No
        // hit is sent here; only the stored properties change.
        updatePageProperties(page, next);
        updatePageProperties(page, args);
    }

    // a page's exposure, under its own page name and spm
    public static void onExposure(IUtStatPage page, Map<String, ?> args) {
        // Sent as event 2201 with a control event built by UtControlEvent.create from the page's
        // name, "exposure" and the page's spm.
        exposure(UtControlEvent.create(page.getPageName(), "exposure", page.getSpm()), args);
    }

    public static void statExposure(IUtStatPage page, Map<String, ?> args) {
        onExposure(page, args);
    }

    /** Sends a hit that was held back. */
    public static void flush(Map<String, String> hit) {
        // The map goes to the tracker as it is: no page properties are added and nothing is
        // logged.
        if (hit != null) {
            UTTrackerWrapper.send(hit);
        }
    }

    /** The spm that the page opening next was reached from ("spm-url" of its page view). */
    public static void updateNextSpm(String spm) {
        // The spm is stored under spm-url among the next page's properties, so it reaches the hits
        // of the page that pageView is given next.
        updateNextPageProperties(java.util.Collections.singletonMap("spm-url", spm));
    }
}
