/*
 * Immutable description of an image: an id, a pixel width and height, and the LocalSource it comes
 * from. The shorter constructor generates the id through IDUtils, while the longer one takes it as
 * given. Each getter returns its field unless the static ISurgeon hook supports that getter's key,
 * in which case it returns the dispatched value.
 */
package com.bririlin.qieditor.editing;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.utils.IDUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QImage {
    private static transient ISurgeon $surgeonFlag;
    private final String id;
    /**
     * Stored as given; nothing here checks that they are positive.
     */
    private final int width, height;
    private final LocalSource source;

    static {
        ReportUtil.addClassCallTime(19000965);
    }

    public QImage(LocalSource source, int width, int height) {
        // Delegates so that both constructors assign the same four fields in one place.
        this(IDUtils.generateId(), source, width, height);
    }

    public QImage(String id, LocalSource source, int width, int height) {
        this.width = width;
        this.height = height;
        this.id = id;
        this.source = source;
    }

    public LocalSource getSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LocalSource) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return source;
    }

    public String getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return id;
    }

    public int getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return width;
    }

    public int getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return height;
    }
}
