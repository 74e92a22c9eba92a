/*
 * Records a color change as old and new int values alongside a content string, and exposes both
 * values through getters.
 */
package com.bririlin.qieditor.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UpdateColorAction extends ContentAction {
    // Hotpatch hook; when set, calls are redirected through it.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both values are kept as given with no range check, so any int, negative ones included, is
     * accepted.
     */
    private final int oldColor;
    private final int newColor;

    static {
        ReportUtil.addClassCallTime(1660608056);
    }

    public UpdateColorAction(String content, int oldColor, int newColor) {
        super(content);
        this.oldColor = oldColor;
        this.newColor = newColor;
    }

    @Override
    public String getDescription() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Colors print as plain decimal ints, and the content string is left out; for example, old
        // 255 and new -1 give "UpdateColorAction:255->-1".
        return "UpdateColorAction:" + oldColor + "->" + newColor;
    }

    public int getOldColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return oldColor;
    }

    public int getNewColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return newColor;
    }
}
