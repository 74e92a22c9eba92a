/*
 * Holds one process-wide set of WebView timing results: init and load costs, whether the load
 * finished, rendered and cache flags, and a start and end timestamp. Each timestamp is accepted
 * only on its first record call, and recordEndTime also fills in the start when no start was taken
 * yet.
 */
package com.alrivik.feature.webwindow.stat;

public class WebViewTimeCostBean {

    private long initCost = 0L;
    private long loadCost = 0L;
    private boolean loadFinished = false;
    /**
     * True means the timestamp can still be set; the first record call flips it to false and later
     * calls are ignored.
     */
    private boolean startRecorded = true;
    private long startTime = 0L;
    private boolean endRecorded = true;
    private long endTime = 0L;

    // 是否来自缓存
    private boolean fromCache = false;
    private boolean rendered = false;

    public static WebViewTimeCostBean getInstance() {
        return WebViewTimeCostBeanHolder.getInstance();
    }

    private WebViewTimeCostBean() {
    }

    public long getStartTime() {
        return startTime;
    }

    private void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getInitCost() {
        return initCost;
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public long getLoadCost() {
        return loadCost;
    }

    public boolean isRendered() {
        return rendered;
    }

    /**
     * Only the two costs are cleared; timestamps and their once-only flags keep their values, so
     * later record calls in the same process still do nothing.
     */
    public void resetCosts() {
        initCost = 0L;
        loadCost = 0L;
    }

    public void recordStartTime(long startTime, boolean fromCache) {
        if (startRecorded) {
            startRecorded = false;
            this.startTime = startTime;
            setFromCache(fromCache);
        }
    }

    /**
     * Example: with no earlier start, recordEndTime(500, true) sets endTime to 500, then startTime
     * to 500 and fromCache to true, so end minus start is 0.
     */
    public void recordEndTime(long endTime, boolean fromCache) {
        if (endRecorded) {
            endRecorded = false;
            this.endTime = endTime;
            if (startRecorded) {
                // 尚未记录开始时间时，用结束时间补记
                recordStartTime(endTime,
                        fromCache);
            }
        }
    }

    public void setInitCost(long initCost) {
        this.initCost = initCost;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public void setLoadCost(long loadCost, boolean loadFinished) {
        this.loadCost = loadCost;
        setLoadFinished(loadFinished);
    }

    private static class WebViewTimeCostBeanHolder {

        private static WebViewTimeCostBean instance = new WebViewTimeCostBean();

        static WebViewTimeCostBean getInstance() {
            return instance;
        }
    }


}
