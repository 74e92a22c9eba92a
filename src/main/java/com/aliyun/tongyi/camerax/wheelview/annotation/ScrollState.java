/*
 * Integer constants for a wheel's scroll state: idle, dragging or scrolling, kept only in source.
 */
package com.aliyun.tongyi.camerax.wheelview.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScrollState {
    int IDLE=0;
    int DRAGGING=1;
    int SCROLLING=2;
}
