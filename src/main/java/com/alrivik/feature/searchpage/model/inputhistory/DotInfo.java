package com.alrivik.feature.searchpage.model.inputhistory;

/**
 * When a word's update dot was consumed (the word clicked while its dot showed): the latest times,
 * stored like the visits.
 */
public class DotInfo extends VisitInfo {

    public int getConsumeCountSince(long from) {
        return getCountSince(from);
    }
}
