// Stand-in for the page-parser SDK's keep annotation (com.uc.pars.api), absent from the first commit: it marks a class that the
// SDK's native code reads, so that a shrinker keeps it. Here nothing shrinks; it only marks.
package com.uc.pars.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface CalledByNative {
}
