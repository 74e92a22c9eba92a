package com.aliyun.ut.tracker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Analytics position of a page (activity or fragment): its spm id, path and page name, read at
 * run time by TrackerServiceImpl.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SPM {
    String value();

    String path() default "";

    String page() default "";
}
