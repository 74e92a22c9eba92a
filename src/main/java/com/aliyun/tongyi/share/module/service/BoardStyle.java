/*
 * Two style codes, light 0 and dark 1, held in non-final static fields.
 */
package com.aliyun.tongyi.share.module.service;

public class BoardStyle {
    public static int STYLE_LIGHT = 0;
    public static int STYLE_DARK = 1;
}
