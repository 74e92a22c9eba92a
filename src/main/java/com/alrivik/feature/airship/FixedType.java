package com.alrivik.feature.airship;

/**
 * How an airship window stands once pushed (the "F" key of a link's airship_biz): its id is the
 * value the link gives, e.g. "close_for_window".
 */
public enum FixedType {
    /** Not fixed: it may be swiped up and down, and off. */
    UNCLOSED("unclosed"),
    /** Fixed at its offset. */
    FIXED("fixed"),
    /** Fixed at its offset, closed by a swipe down. */
    FIXED_CLOSE_DOWN("fixed_close_down"),
    /** Closed once swiped full up. */
    CLOSE("close"),
    /** Swiped full up, its content window goes on to the window stack. */
    CLOSE_FOR_WINDOW("close_for_window");

    public final String id;

    FixedType(String id) {
        this.id = id;
    }
}
