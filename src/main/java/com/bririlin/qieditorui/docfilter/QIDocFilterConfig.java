/*
 * Describes one document filter choice: its index, display name, thumbnail, enabled flag and
 * optional preview bitmap, all fixed at construction, plus a mutable tag for caller data. The
 * shorter constructors chain to the five-argument one, defaulting enabled to false and preview to
 * null. Every getter first offers the call to a registered InstrumentAPI dispatch target before
 * returning the field.
 */
package com.bririlin.qieditorui.docfilter;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QIDocFilterConfig {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Position of the filter in the list; DocFilterStatHelper reports it as select_filter.
     */
    private final int index;
    private final String name;
    private final Bitmap thumbnail;
    private final boolean enabled;
    private final Bitmap preview;
    /**
     * The only non-final field; setTag may replace it at any time and the class only stores and
     * returns it.
     */
    private Object tag;

    static {
        ReportUtil.addClassCallTime(1891745454);
    }

    public QIDocFilterConfig(int index, String name, Bitmap thumbnail) {
        // A filter built this way is disabled and has no preview.
        this(index, name, thumbnail, false);
    }

    public QIDocFilterConfig(int index, String name, Bitmap thumbnail, boolean enabled) {
        this(index, name, thumbnail, enabled, null);
    }

    public QIDocFilterConfig(int index, String name, Bitmap thumbnail, boolean enabled, Bitmap preview) {
        this.index = index;
        this.name = name;
        this.thumbnail = thumbnail;
        this.enabled = enabled;
        this.preview = preview;
    }

    public int getIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return index;
    }

    public Bitmap getThumbnail() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bitmap) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return thumbnail;
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return name;
    }

    public Object getTag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return tag;
    }

    public void setTag(Object tag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, tag});
            return;
        }
        this.tag = tag;
    }

    public Bitmap getPreview() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Bitmap) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Null when the object was built through either shorter constructor.
        return preview;
    }

    public boolean isEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return enabled;
    }
}
