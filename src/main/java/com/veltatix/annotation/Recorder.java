package com.veltatix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an undoable effect method: className names the command class that records a call,
 * function the method that reverts it, param its parameters as "type|name".
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface Recorder {

    String className();

    String function();

    String[] param() default {};
}
