/*
 * Scores the app heap limits held in its own public fields, which the caller sets before getScore;
 * the info argument is never read. The result is the integer mean of a heap score and a large-heap
 * score.
 */
package com.ali.alihadeviceevaluator.old;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * JavaMemory 分数
 */
public class HardwareJavaMemory implements CalScore {
    public int heapSize      = 0;//Memory available to the app
    public int largeHeapSize = 0;// Memory available to the app with largeHeap application flag

    static {
        ReportUtil.addClassCallTime(1696551411);
        ReportUtil.addClassCallTime(1174830907);
    }

    @Override
    public int getScore(HardWareInfo info) {
        int heapscore = 0;
        // Only a heap above 256 gets 10, and exactly 256 gets 8. Below 96, including the unset
        // default 0, the heap score is 4.
        if (heapSize > 256) {
            heapscore = 10;
        } else if (heapSize >= 256) {
            heapscore = 8;
        } else if (heapSize >= 192) {
            heapscore = 7;
        } else if (heapSize >= 128) {
            heapscore = 5;
        } else if (heapSize >= 96) {
            heapscore = 3;
        } else {
            heapscore = 4;
        }

        int largeheapscore = 8;
        // A large heap below 128, including 0, scores 1.
        if (largeHeapSize >= 512) {
            largeheapscore = 10;
        } else if (largeHeapSize >= 256) {
            largeheapscore = 8;
        } else if (largeHeapSize >= 128) {
            largeheapscore = 6;
        } else {
            largeheapscore = 1;
        }

        // Integer division truncates: a heap of 192 (7) with a large heap of 512 (10) gives 17/2 =
        // 8.
        return (heapscore + largeheapscore)/2;
    }
}
