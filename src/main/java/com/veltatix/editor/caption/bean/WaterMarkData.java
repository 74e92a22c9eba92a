/*
 * A Serializable holder for one watermark cover string. Its getter and setter first offer the call
 * to the class's ISurgeon handler and fall back to the cover field when InstrumentAPI reports no
 * support for the key.
 */
package com.veltatix.editor.caption.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class WaterMarkData implements Serializable {
    /**
     * Static, so it is not written during serialization; cover is the only serialized state.
     */
    private static transient ISurgeon $surgeonFlag;
    private String cover;

    static {
        ReportUtil.addClassCallTime(1099889588);
    }

    public String getCover() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return cover;
    }

    public void setCover(String cover) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, cover});
            return;
        }
        this.cover = cover;
    }
}
