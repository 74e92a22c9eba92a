/*
 * Holds a fixed palette of packed ARGB color ints, the form Android color APIs take, with alpha in
 * the top byte and red, green and blue below it; most names repeat the low six hex digits of their
 * value.
 */
package com.alrivik.ui.resource;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ColorConstants {
    public static final int COLOR_WHITE = 0xffffffff;
    public static final int COLOR_E7DCF5 = 0xffe7dcf5;
    public static final int COLOR_D4F2B6 = 0xffd4f2b6;
    public static final int COLOR_91F230 = 0xff91f230;
    public static final int COLOR_40BE00 = 0xff40be00;
    public static final int COLOR_FF594D = 0xffff594d;
    public static final int COLOR_9C98A6 = 0xff9c98a6;
    public static final int COLOR_625C73 = 0xff625c73;
    public static final int COLOR_EFEDF5 = 0xffefedf5;
    public static final int COLOR_CFDDEA = 0xffcfddea;
    public static final int COLOR_E3E2EB = 0xffe3e2eb;
    public static final int COLOR_D5D8F2 = 0xffd5d8f2;
    /**
     * Its alpha byte is 0x50 rather than 0xff, so this is the 625c73 value made partly
     * transparent.
     */
    public static final int COLOR_50625C73 = 0x50625c73;
    public static final int COLOR_BAB8BF = 0xffbab8bf;
    public static final int COLOR_CEEBD3 = 0xffceebd3;
    public static final int COLOR_FAE2DF = 0xfffae2df;
    public static final int COLOR_CAE6DC = 0xffcae6dc;
    public static final int COLOR_F6F6F8 = 0xfff6f6f8;
    public static final int COLOR_F8F8F9 = 0xfff8f8f9;
    public static final int COLOR_F8F8FA = 0xfff8f8fa;
    public static final int COLOR_FCEAC5 = 0xfffceac5;
    public static final int COLOR_BLACK = 0xff000000;
    public static final int COLOR_BLACK_50 = 0x50000000;
    public static final int COLOR_F0F0F2 = 0xfff0f0f2;
    public static final int COLOR_415D97 = 0xff415d97;
    public static final int COLOR_192338 = 0xff192338;

    /**
     * These suffixes, like _50 above, are the hex alpha byte (0x20, 0x40), not percentages.
     */
    public static final int COLOR_WHITE_20 = 0x20ffffff;
    public static final int COLOR_WHITE_40 = 0x40ffffff;

    public static final int COLOR_MAIN = 0xff231a40;

    static {
        // Runs once, when the class is first initialized; the constants are compile-time values
        // that Java inlines at use sites, so reading them alone does not run this block.
        ReportUtil.addClassCallTime(1165845870);
    }
}
