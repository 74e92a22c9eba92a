/*
 * Base action that carries one content string, set once at construction; the layer-matrix,
 * main-source and color actions extend it and pass their own content to it.
 */
package com.bririlin.qieditor.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ContentAction extends Action {
    // Hotpatch hook; when set, calls are redirected through it.
    private static transient ISurgeon $surgeonFlag;
    private final String content;

    static {
        ReportUtil.addClassCallTime(1705442365);
    }

    public ContentAction(String content) {
        // Stored as given with no check, so a null content is kept and later returned by the
        // getter.
        this.content = content;
    }

    public String getContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return content;
    }
}
