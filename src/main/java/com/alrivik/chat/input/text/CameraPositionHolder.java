/*
 * Implements PositionHolder with a gravity fixed at construction and a mutable visibility flag.
 * Each accessor first checks whether a hook handles its key ("1" gravity, "2" visibility, "3"
 * setter); if so the hook's result is used and the field is left untouched.
 */
package com.alrivik.chat.input.text;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class CameraPositionHolder implements PositionHolder {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Final, so getGravity() returns the constructor's value unless the hook for key "1" overrides
     * it.
     */
    private final int gravity;
    /**
     * Starts false because no constructor sets it; only setVisible changes it.
     */
    private boolean visible;

    static {
        ReportUtil.addClassCallTime(1093172619);
        ReportUtil.addClassCallTime(1138146194);
    }

    public CameraPositionHolder(int gravity) {
        this.gravity = gravity;
    }

    public void setVisible(boolean value) {
        ISurgeon surgeon = $surgeonFlag;
        // If the hook takes key "3", the call returns early and visible keeps its old value.
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, value});
            return;
        }
        this.visible = value;
    }

    @Override
    public int getGravity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.gravity;
    }

    @Override
    public boolean getVisible() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The hook's result is unboxed from Boolean, so a null return would throw
            // NullPointerException.
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.visible;
    }
}
