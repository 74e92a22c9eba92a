// Stand-in for the JS worker SDK's marker (com.uc.application.plworker): a module method that the
// worker's scripts may call.
package com.uc.application.plworker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSIInterface {
}
