/*
 * Sorts exposed video items by their list index in ascending order, so items at lower positions
 * come first.
 */
package com.taobao.android.dinamicx.videoc.core.impl;

import com.taobao.android.dinamicx.videoc.adapter.ViewExposeData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Comparator;

public class DXVideoItemPositionSorter implements Comparator<ViewExposeData> {
    static {
        ReportUtil.addClassCallTime(39510311);
    }

    @Override
    public int compare(ViewExposeData o1, ViewExposeData o2) {
        // An item at index 3 compared with one at index 5 gives -2, so the item at 3 sorts first.
        return o1.getIndex() - o2.getIndex();
    }
}
