/*
 * Action that pairs a content name, kept by the base class, with a main image source, which it
 * exposes through its own getter.
 */
package com.bririlin.qieditor.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MainSourceAction extends ContentAction {
    // Hotpatch hook; when set, calls are redirected through it.
    private static transient ISurgeon $surgeonFlag;
    private final QIMainSource source;

    static {
        ReportUtil.addClassCallTime(976641380);
    }

    public MainSourceAction(String contentName, QIMainSource source) {
        super(contentName);
        // Stored by reference with no check, so a null source is kept as is.
        this.source = source;
    }

    public QIMainSource getSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (QIMainSource) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return source;
    }
}
