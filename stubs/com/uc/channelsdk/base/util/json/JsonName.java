// Stand-in for the link SDK's JSON field name (com.uc.channelsdk.base.util.json): the name a field of
// a record takes in the SDK's JSON.
package com.uc.channelsdk.base.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonName {
    String value();
}
