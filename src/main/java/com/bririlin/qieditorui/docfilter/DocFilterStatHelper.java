/*
 * Sends analytics events for the document filter screen: one when a filter is selected and one
 * when it is confirmed, each carrying the source image's attributes plus the chosen filter index
 * under select_filter.
 */
package com.bririlin.qieditorui.docfilter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.bririlin.qieditorui.business.asset.AsseEditContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class DocFilterStatHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1798159552);
    }

    /**
     * 滤镜确认埋点
     */
    public static void reportFilterOk(AsseEditContext editContext, QIMainSource imageSource, QIDocFilterConfig selectFilter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{editContext, imageSource, selectFilter});
            return;
        }
        // Either missing value ends the call silently, with no event sent.
        if(imageSource == null || selectFilter == null){
            return;
        }

        // Copying the attributes into a new map keeps the added select_filter entry out of the
        // source's own map.
        HashMap<String, String> props = new HashMap<>(imageSource.getAttributes());
        // The index is sent as text; for a filter with index 2 the entry is select_filter=2.
        props.put("select_filter", "" + selectFilter.getIndex());
        editContext.getStat().onControl("image_edit_filter_ok",
                "visual.scan_king.image_edit.filter_ok", "quark_scan_king",
                props);
    }

    public static void reportFilterSelect(AsseEditContext editContext, QIMainSource imageSource, int selectIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{editContext, imageSource, selectIndex});
            return;
        }
        // Without a source there are no attributes to send, so nothing is reported.
        if(imageSource == null){
            return;
        }

        HashMap<String, String> props = new HashMap<>(imageSource.getAttributes());
        props.put("select_filter", "" + selectIndex);
        editContext.getStat().onControl("image_edit_filter_select",
                "visual.scan_king.image_edit.filter_select", "quark_scan_king",
                props);
    }

}
