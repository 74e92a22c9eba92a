/*
 * Lists the editing modes an image editor can be in, NONE included.
 */
package com.aliyun.tongyi.widget.img.image;

public enum IMGMode {
    NONE,
    DOODLE,
    MOSAIC,
    CROP,
    ADJUST
}
