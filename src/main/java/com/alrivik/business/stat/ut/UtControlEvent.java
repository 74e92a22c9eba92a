/*
 * Holds one control event for the statistics and turns it into the hit's parameter map. The
 * constructors replace a null page name, arg1 or spm with "", but keep a null category, which
 * getArgs then leaves out. The many static factories all end in the same constructor and differ
 * only in whether a category or extras are passed.
 */
package com.alrivik.business.stat.ut;

import java.util.HashMap;
import java.util.Map;

/**
 * A control event of the statistics: the page it happens on, the control's name (arg1), its spm, the
 * category (ev_ct) and the extra parameters it always carries.
 */
public class UtControlEvent {
    private final String pageName;
    private final String arg1;
    private final String spm;
    private final String evCt;
    private final Map<String, String> extras = new HashMap<>();

    public UtControlEvent(String pageName, String arg1, String spm, String evCt) {
        this.pageName = pageName == null ? "" : pageName;
        this.arg1 = arg1 == null ? "" : arg1;
        this.spm = spm == null ? "" : spm;
        this.evCt = evCt;
    }

    public UtControlEvent(String pageName, String arg1, String spm, String evCt, Map<String, String> extras) {
        this(pageName, arg1, spm, evCt);
        if (extras != null) {
            this.extras.putAll(extras);
        }
    }

    public static UtControlEvent create(String pageName, String arg1, String spm) {
        return new UtControlEvent(pageName, arg1, spm, null);
    }

    public static UtControlEvent create(String pageName, String arg1, String spm, String evCt) {
        return new UtControlEvent(pageName, arg1, spm, evCt);
    }

    /**
     * Each extra value is turned into a string with String.valueOf, so an Integer 3 becomes "3"
     * and a null value becomes "null".
     */
    public static UtControlEvent create(String pageName, String arg1, String spm, Map<String, ?> extras) {
        UtControlEvent event = new UtControlEvent(pageName, arg1, spm, null);
        if (extras != null) {
            for (Map.Entry<String, ?> e : extras.entrySet()) {
                event.extras.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return event;
    }

    public static UtControlEvent build(String pageName, String arg1, String spm, String evCt) {
        return new UtControlEvent(pageName, arg1, spm, evCt);
    }

    public static UtControlEvent build(String pageName, String arg1, String spm) {
        return new UtControlEvent(pageName, arg1, spm, null);
    }

    public static UtControlEvent of(String pageName, String arg1, String spm, String evCt) {
        return new UtControlEvent(pageName, arg1, spm, evCt);
    }

    public static UtControlEvent createWithCategory(String pageName, String arg1, String spm, String evCt) {
        return new UtControlEvent(pageName, arg1, spm, evCt);
    }

    public static UtControlEvent createWithExtra(String pageName, String arg1, String spm, String evCt) {
        return new UtControlEvent(pageName, arg1, spm, evCt);
    }

    public String getPageName() {
        return pageName;
    }

    public String getArg1() {
        return arg1;
    }

    public String getSpm() {
        return spm;
    }

    public String getEvCt() {
        return evCt;
    }

    /** The parameters every hit of this event carries: its spm, its category and its extras. */
    public Map<String, String> getArgs() {
        // Extras go in first and spm and ev_ct after, so those win over an extra with the same
        // key: extras {spm: "x"} with spm "a2s0k.p" give spm "a2s0k.p", and an extra ev_ct stays
        // only when evCt is null. Each call returns a new map, so changing it does not reach the
        // event.
        Map<String, String> args = new HashMap<>(extras);
        args.put("spm", spm);
        if (evCt != null) {
            args.put("ev_ct", evCt);
        }
        return args;
    }
}
