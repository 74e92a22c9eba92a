// Stand-in for the JS worker SDK's marker (com.uc.application.plworker): a module method, or a context's
// field, that the worker's scripts may reach.
package com.uc.application.plworker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface JSIInterface {
}
