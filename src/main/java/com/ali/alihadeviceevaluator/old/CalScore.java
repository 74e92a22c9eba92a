package com.ali.alihadeviceevaluator.old;

/**
 * One part of the old device score: rates the collected hardware info on a scale up to 10.
 */
public interface CalScore {
    int getScore(HardWareInfo info);
}
