// Stand-in for ARouter's @Route (com.alibaba.android.arouter.facade.annotation): the path a page or
// service is found under. The stand-in router reads its table (ARouter.ROUTES) written from these.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Route {
    String path();

    String name() default "";
}
