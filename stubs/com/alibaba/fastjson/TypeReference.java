// Stand-in for fastjson's TypeReference: a subclass made as `object : TypeReference<X>() {}` keeps
// X, read here from its generic superclass, for the Gson-backed JSON stand-in to parse into.
package com.alibaba.fastjson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeReference<T> {
    private final Type type;

    protected TypeReference() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
