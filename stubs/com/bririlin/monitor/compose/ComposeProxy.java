package com.bririlin.monitor.compose;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the browser's monitoring SDK: marks a view class as a tracked component, under its
 * SPM name. SpmAutoEnhancer reads it; nothing is reported anywhere.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComposeProxy {
    String spmName() default "";

    String type() default ComposeProvider.CONSUMER;

    boolean disableExpo() default false;

    /** Whether a click opens a click session of the component. */
    boolean clickSession() default false;

    /** The method (such as "getBizURI()") that gives the component's business URI. */
    String bizURI() default "";

    /** Whether the component hears its own exposures and clicks (it is an SpmEventListener). */
    boolean useSpmEventListener() default false;

    /** The page the component's SPM belongs to. */
    String page() default "";

    /** The SPM root (the first segment) the component reports under. */
    String spmRoot() default "";

    /** Whether the component answers whether it is really visible (a ViewActuallyVisibleCallBack). */
    boolean useViewActuallyVisibleCallback() default false;
}
