package com.alrivik.feature.bandwidth;

/**
 * The kinds of resource whose loading BandwidthInterceptHelper is told of: a split module
 * (installed the way the split framework installs it).
 */
public enum ResourceType {
    QIGSAW
}
