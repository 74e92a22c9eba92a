/*
 * Holds seek bar colors as ARGB hex strings, defaulting to opaque white progress and thumb over a
 * translucent white track.
 */
package com.alrivik.feature.searchpage.aistudio.view.video;

public class PlayerSeekBarThemeData {

    /**
     * Progress条颜色
     */
    public String progressColor = "#FFFFFFFF";

    /**
     * 轨道颜色。相当于就是ProgressBar的背景颜色
     */
    public String trackColor = "#33FFFFFF";

    /**
     * 方块颜色
     */
    public String thumbColor = "#FFFFFFFF";
}
