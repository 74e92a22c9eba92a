/*
 * Defines aspect-ratio presets as int bit flags, each a distinct power of two except for the zero
 * "no ratio" value, so presets can be tested one at a time or combined into a mask; CropMenuView
 * compares these values against its own preset table.
 */
package com.veltatix.editor.crop.data;

/**
 * Holds only constants. 16:9 uses bit 0 and the other presets use single higher bits, so OR-ing
 * any of them never collides. AspectRatio_All is a literal rather than an OR of the flags, so
 * adding a new flag does not change it.
 */
public class AspectRatio {
    //=========================比例 start======================
   /*
     * 1:1
     * */
    public static final int AspectRatio_1v1 = 1 << 1;
    /*
     * 4:3
     * */
    public static final int AspectRatio_4v3 = 1 << 3;
    /*
     * 3:4
     * */
    public static final int AspectRatio_3v4 = 1 << 4;
    /*
     * 9:16
     * */
    public static final int AspectRatio_9v16 = 1 << 2;
    /*
     * 16:9
     * */
    public static final int AspectRatio_16v9 = 1;
    /*
      * 18:9
      * */
    public static final int AspectRatio_18v9 = 1 << 5;
    /*
     * 9:18
     * */
    public static final int AspectRatio_9v18 = 1 << 6;
    /**
     * 21:9
     */
    public static final int AspectRatio_21v9 = 1 << 9;
    /**
     * 9:21
     */
    public static final int AspectRatio_9v21 = 1 << 10;
    /**
     * 2.39:1
     */
    public static final int AspectRatio_2D39v1 = 1 << 11;

    /**
     * 2.55:1
     */
    public static final int AspectRatio_2D55v1 = 1 << 12;

    /**
     * 2:3
     */
    public static final int AspectRatio_2v3 = 1 << 13;

    /**
     * 3:2
     */
    public static final int AspectRatio_3v2 = 1 << 14;
    /*
    * 0个比例
    * */
    public static final int AspectRatio_NoFitRatio = 0;
    /*
     * Combined mask of the supported ratios
     * */
    public final static int AspectRatio_All = 7807;
    //=========================比例 end ======================
}
