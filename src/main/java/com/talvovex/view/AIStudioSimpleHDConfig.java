/*
 * Value object for one high-definition option: display name, definition request id, original
 * resolution string, output size id, pixel width and height, and an hd flag. The constructor fills
 * all seven fields at once, storing raw as resolution and name as sizeName. Each field also has a
 * getter and a setter. Every accessor first offers the call to the ISurgeon in $surgeonFlag under
 * its own key. When that key is supported, it returns the boxed result or skips the write.
 */
package com.talvovex.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 高清配置
 */
public class AIStudioSimpleHDConfig {

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(450638780);
    }

    /**
     * The arguments come in a different order from the fields: definitionId, sizeId, hd, width,
     * height, raw, name. Swapping two String arguments still compiles but puts the values in the
     * wrong fields.
     */
    public AIStudioSimpleHDConfig(String definitionId, String sizeId, boolean hd, int width, int height, String raw, String name) {
        this.definitionId = definitionId;
        this.sizeId = sizeId;
        this.width = width;
        this.height = height;
        this.resolution = raw;
        this.sizeName = name;
        this.hd = hd;
    }

    private String sizeName; // 清晰度 名
    private String definitionId; //清晰度请求 id
    /**
     * Kept as an unparsed string, while width and height are stored as ints.
     */
    private String resolution; // 原图 分辨率
    private String sizeId; // 输出分辨率 id
    /**
     * Pixel width, with no range check, so zero or negative values are stored as given.
     */
    private int width;
    /**
     * Pixel height; the constructor sets it together with width, while the setters change each one
     * separately.
     */
    private int height;
    private boolean hd; // 是否清晰度

    public int getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            // The (Integer) cast unboxes the dispatch result, so a null result throws
            // NullPointerException.
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return height;
    }

    public String getSizeName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return sizeName;
    }

    public String getSizeId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return sizeId;
    }

    public String getDefinitionId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return definitionId;
    }

    public String getResolution() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return resolution;
    }

    public int getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return width;
    }

    public boolean isHd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            // The (Boolean) cast unboxes the dispatch result, so a null result throws
            // NullPointerException.
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return hd;
    }

    public void setHeight(int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, height});
            return;
        }
        // Only height changes here, so a caller that resizes should also call setWidth to keep the
        // pair consistent.
        this.height = height;
    }

    public void setSizeName(String sizeName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, sizeName});
            return;
        }
        this.sizeName = sizeName;
    }

    public void setSizeId(String sizeId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, sizeId});
            return;
        }
        this.sizeId = sizeId;
    }

    public void setDefinitionId(String definitionId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, definitionId});
            return;
        }
        this.definitionId = definitionId;
    }

    public void setResolution(String resolution) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, resolution});
            return;
        }
        this.resolution = resolution;
    }

    public void setWidth(int width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, width});
            return;
        }
        this.width = width;
    }
}
