/*
 * Tracks which kinds of edit, text, image, drawing and sticker, have happened, plus an overall
 * dirty flag. Each specific setter stores its flag and ORs it into dirty, so dirty becomes true
 * once any change is recorded and stays true until setDirty(false) is called. Every accessor first
 * checks the $surgeonFlag handler for its numeric key and, when it is supported, returns or
 * forwards through that handler instead of touching the fields.
 */
package com.bririlin.qieditor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EditState {
    private static transient ISurgeon $surgeonFlag;

    private boolean hasTextChange = false;

    private boolean hasImageChange = false;

    private boolean hasDrawChange = false;

    private boolean hasStickerChange = false;

    /**
     * Sticky summary: set by any specific setter given true, cleared only through setDirty;
     * clearing a specific flag leaves it unchanged.
     */
    private boolean dirty = false;

    static {
        ReportUtil.addClassCallTime(563725819);
    }

    public boolean getHasDrawChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            // The dispatched result is unboxed to boolean, so a null return from the handler
            // throws NullPointerException here.
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return hasDrawChange;
    }

    public boolean getHasStickerChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return hasStickerChange;
    }

    public boolean isDirty() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return dirty;
    }

    public boolean getHasImageChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return hasImageChange;
    }

    public boolean getHasTextChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return hasTextChange;
    }

    public void setHasDrawChange(boolean hasDrawChange) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, hasDrawChange});
            return;
        }
        this.hasDrawChange = hasDrawChange;
        // Example: setHasDrawChange(true) then setHasDrawChange(false) leaves hasDrawChange false
        // but dirty true, because the OR never clears it.
        this.dirty |= hasDrawChange;
    }

    public void setHasStickerChange(boolean hasStickerChange) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, hasStickerChange});
            return;
        }
        this.hasStickerChange = hasStickerChange;
        this.dirty |= hasStickerChange;
    }

    public void setDirty(boolean dirty) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, dirty});
            return;
        }
        // The only path that can reset dirty; it leaves the four specific flags alone, so after
        // setDirty(false) getHasTextChange may still report true.
        this.dirty = dirty;
    }

    public void setHasImageChange(boolean hasImageChange) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, hasImageChange});
            return;
        }
        this.hasImageChange = hasImageChange;
        this.dirty |= hasImageChange;
    }

    public void setHasTextChange(boolean hasTextChange) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, hasTextChange});
            return;
        }
        this.hasTextChange = hasTextChange;
        this.dirty |= hasTextChange;
    }
}
