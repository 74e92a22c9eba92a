/*
 * Integer constants for item text alignment, kept only in source and absent from compiled classes.
 */
package com.aliyun.tongyi.camerax.wheelview.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ItemTextAlign {
    int CENTER = 0;
    int LEFT = 1;
    int RIGHT = 2;
}
