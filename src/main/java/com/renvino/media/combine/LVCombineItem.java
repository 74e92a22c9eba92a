/*
 * Holds one clip's details for combining: its source path, a temporary path, a duration, a key
 * flag and a media description. Each accessor first asks the hot-patch hook whether it supports
 * that method's own string key. If it does, the accessor forwards the receiver and any argument to
 * the patch and returns the patch's result. Otherwise the accessor reads or writes the field
 * directly, with no validation, so any value, including null, is stored as given.
 */
package com.renvino.media.combine;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.renvino.media.codec.configure.LLVOMediaDesc;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LVCombineItem {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    /**
     * Until their setters run, keyItem is false, path, transTempPath and mediaDesc are null, and
     * duration is 0.
     */
    private boolean keyItem = false;
    private String path;
    private String transTempPath;
    private long duration;
    private LLVOMediaDesc mediaDesc = null;

    static {
        // Runs once, when the class is initialized.
        ReportUtil.addClassCallTime(1762092855);
    }

    public void setKeyItem(boolean keyItem) {
        ISurgeon surgeon = $surgeonFlag;
        // Keys "1" to "11" are each used by exactly one method in this class, so a patch must use
        // the matching key to replace a given method; the primitive argument is boxed into the
        // Object array.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, keyItem});
            return;
        }
        this.keyItem = keyItem;
    }

    public void setPath(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, path});
            return;
        }
        this.path = path;
    }

    public void setTransTempPath(String transTempPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, transTempPath});
            return;
        }
        this.transTempPath = transTempPath;
    }

    public boolean isKeyItem() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // The patch's result is cast and unboxed, so a patch for key "4" must return a
            // non-null Boolean.
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return keyItem;
    }

    public String getPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return path;
    }

    public String getTransTempPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return transTempPath;
    }

    public void setMediaDesc(LLVOMediaDesc mediaDesc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, mediaDesc});
            return;
        }
        this.mediaDesc = mediaDesc;
    }

    public LLVOMediaDesc getMediaDesc() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (LLVOMediaDesc) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return mediaDesc;
    }

    public void setDuration(long duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, duration});
            return;
        }
        this.duration = duration;
    }

    public long getDuration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            // As with key "4", the result is unboxed, so a patch for key "10" must return a
            // non-null Long.
            return (Long) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return duration;
    }

    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Null fields appear as "null" in the result because string concatenation converts them
        // that way, so this method does not throw when fields are unset.
        return "LVCombineItem{" +
                "keyItem=" + keyItem +
                ", path='" + path + '\'' +
                ", transTempPath='" + transTempPath + '\'' +
                ", mediaDesc=" + mediaDesc +
                '}';
    }
}
