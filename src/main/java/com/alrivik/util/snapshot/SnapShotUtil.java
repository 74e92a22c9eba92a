/*
 * Tests whether a bitmap is one solid color by sampling nine pixels and comparing each with an
 * expected color; the bitmap is only read.
 */
package com.alrivik.util.snapshot;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SnapShotUtil {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(893067897);
    }

    // Samples a 3x3 grid of pixels and reports whether all of them have the given color
    public static boolean isUniformColor(Bitmap bitmap, int defaultColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{bitmap, defaultColor});
        }
        // Nine points: three per horizontal band, with the band's top moving by height/3 each row.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int row = 0;
        int matchCount = 0;
        int rowOffset = 0;
        while (row < 3) {
            int col = 0;
            try {
                while (col < 3) {
                    // Incrementing before use makes col run 1 to 3, so x never lands on the left
                    // edge.
                    col++;
                    int x = width / 4 * col;
                    // Example: width 400, height 300 gives x 100, 200, 300 and y 25, 50, 75 in the
                    // first band, then the same y values plus 100 and plus 200. The points form a
                    // diagonal in each band.
                    int y = height / 3 * col / 4 + rowOffset;
                    // A point on the last row or column, or outside the bitmap, is skipped and
                    // counted as a mismatch, so the result becomes false.
                    if (x >= 0 && x < width - 1 && y >= 0 && y < height - 1
                            && bitmap.getPixel(x, y) == defaultColor) {
                        matchCount++;
                    }
                }
                rowOffset += height / 3;
                row++;
            } catch (Exception e) {
                break;
            }
        }
        return matchCount == 9;
    }
}
