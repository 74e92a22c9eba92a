/*
 * Holds an immutable width and height pair that can be parsed from "W*H" or "WxH" text, compared
 * by value and hashed by mixing both dimensions. Each method first offers the call to the surgeon
 * hook under its own key and runs the body below only when the hook does not support that key.
 */
package com.bririlin.warmer.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class Size {
    private static transient ISurgeon $surgeonFlag;
    private final int mWidth;
    private final int mHeight;

    static {
        ReportUtil.addClassCallTime(2006263413);
    }

    public Size(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * Without a supporting hook this throws the exception itself rather than returning it, so the
     * callers' "throw invalidSizeException(...)" only rethrows an exception a hook hands back.
     */
    private static NumberFormatException invalidSizeException(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
            throw new NumberFormatException("Invalid Size: \"" + s + "\"");
        }
        return (NumberFormatException) surgeon.surgeon$dispatch("5", new Object[]{s});
    }

    public static Size parseSize(String string) throws NumberFormatException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Size) surgeon.surgeon$dispatch("6", new Object[]{string});
        }
        if (string == null || "".equals(string)) {
            throw new NumberFormatException("string must not be null");
        }

        // '*' is searched first and 'x' only when no '*' exists. Example: "640x480" has no '*', so
        // the separator is at index 3, giving width 640 and height 480.
        int sep_ix = string.indexOf('*');
        if (sep_ix < 0) {
            sep_ix = string.indexOf('x');
        }
        if (sep_ix < 0) throw invalidSizeException(string);
        try {
            // parseInt accepts a leading sign, so "-2x3" gives width -2; "x480" fails on the empty
            // left part and "640*480x" fails on "480x", both ending in invalidSizeException.
            return new Size(Integer.parseInt(string.substring(0, sep_ix)),
                    Integer.parseInt(string.substring(sep_ix + 1)));
        } catch (NumberFormatException e) {
            // don't throw e, because e could be pointing at multiple numbers
            throw invalidSizeException(string);
        }
    }

    public int getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mHeight;
    }

    public int getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mWidth;
    }

    @Override
    public boolean equals(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, obj});
        }
        if (obj == null) return false;
        if(this == obj) return true;
        if(obj instanceof Size) {
            Size other = (Size) obj;
            return mWidth == other.mWidth && mHeight == other.mHeight;
        }
        return false;
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Width is rotated by 16 bits and XORed with height, so width 1, height 2 gives 65536 ^ 2
        // = 65538 while width 2, height 1 gives 131073, keeping swapped sizes apart.
        return mHeight ^ ((mWidth << (Integer.SIZE / 2)) | (mWidth >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Uses the 'x' separator, which parseSize reads back into an equal Size.
        return mWidth + "x" + mHeight;
    }
}
