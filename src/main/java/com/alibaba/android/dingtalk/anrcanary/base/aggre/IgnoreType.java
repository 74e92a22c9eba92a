package com.alibaba.android.dingtalk.anrcanary.base.aggre;

/**
 * What an IgnoreRule does with a matching frame when an aggregation key is chosen: NONE keeps it,
 * ELEMENT and TOP_ELEMENT skip it (TOP_ELEMENT only at the top of a stack), ELEMENT_METHOD keeps
 * it, and BOTTOM ends the search without a key.
 */
public enum IgnoreType {
    NONE,
    ELEMENT,
    ELEMENT_METHOD,
    TOP_ELEMENT,
    BOTTOM
}
