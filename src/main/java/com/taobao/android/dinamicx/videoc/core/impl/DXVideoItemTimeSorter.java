/*
 * Sorts exposed video items by their expose time in ascending order, so items exposed earlier come
 * first.
 */
package com.taobao.android.dinamicx.videoc.core.impl;

import com.taobao.android.dinamicx.videoc.adapter.ViewExposeData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Comparator;

public class DXVideoItemTimeSorter implements Comparator<ViewExposeData> {
    static {
        ReportUtil.addClassCallTime(339004918);
    }

    @Override
    public int compare(ViewExposeData o1, ViewExposeData o2) {
        // Long.compare returns only -1, 0 or 1, so the result does not depend on how far apart the
        // times are.
        return Long.compare(o1.getExposeTime(), o2.getExposeTime());
    }
}
