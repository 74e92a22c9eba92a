/*
 * An action that bundles several other actions into one, keeping its own copy of the list passed
 * in.
 */
package com.bririlin.qieditor.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class AssemblyAction extends Action {
    // Hotpatch hook; when set, calls are redirected through it.
    private static transient ISurgeon $surgeonFlag;
    private final List<Action> actions;

    static {
        ReportUtil.addClassCallTime(98207225);
    }

    public AssemblyAction(List<Action> actions) {
        // A null argument fails here, because the copy constructor reads it.
        this.actions = new ArrayList<>(actions);
    }

    public List<Action> getActions() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns the stored copy itself, not a new one, so edits made through it change this
        // action.
        return actions;
    }
}
