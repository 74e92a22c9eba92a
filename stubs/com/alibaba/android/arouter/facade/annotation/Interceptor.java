// Stand-in for ARouter's @Interceptor (com.alibaba.android.arouter.facade.annotation): marks a class
// that sees every navigation before it happens; lower priority runs first. The stand-in router
// lists these classes in ARouter.INTERCEPTORS.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Interceptor {
    int priority();

    String name() default "Default";
}
