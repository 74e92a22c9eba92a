package com.alrivik.feature.searchpage.model.inputhistory.config;

/**
 * When a history word counts as hot (searched often lately) and when a novel word shows its update
 * dot. Durations are in seconds.
 */
public interface IHotWordConfig {

    /** The most hot words shown before the plain history. */
    int maxHotWordCount();

    /** A word searched at least this often within hotVisitDuration is hot. */
    int minHotVisitCount();

    long hotVisitDuration();

    /** A novel's update counts only if it is newer than this long ago. */
    long dotUpdateDuration();

    /** The dot stays while it was consumed fewer than maxDotVisitCount times in this period. */
    long maxDotVisitDuration();

    int maxDotVisitCount();
}
