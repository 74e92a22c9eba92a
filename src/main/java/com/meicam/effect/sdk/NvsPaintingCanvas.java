package com.meicam.effect.sdk;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * The `NvsPaintingCanvas` class represents a painting canvas with a width and a height.
 */
public class NvsPaintingCanvas {
    public int width;
    public int height;

    static {
        ReportUtil.addClassCallTime(357575935);
    }

    /**
     * Constructs a new `NvsPaintingCanvas` instance.
     *
     * @param width  The width of the canvas.
     * @param height The height of the canvas.
     */
    public NvsPaintingCanvas(int width, int height) {
        // Sizes are stored without checks, so zero or negative values pass through. The public
        // fields can also change after construction.
        this.width = width;
        this.height = height;
    }
}
