package com.uc.compass.export.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a type of the compass SDK's public API. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Api {
}
