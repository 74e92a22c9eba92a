// Stand-in for fastjson's property naming strategies (com.alibaba.fastjson.PropertyNamingStrategy):
// how a bean's property names are written, handed on to Gson's field naming policies.
package com.alibaba.fastjson;

import com.google.gson.FieldNamingPolicy;

public enum PropertyNamingStrategy {
    CamelCase(FieldNamingPolicy.IDENTITY),
    PascalCase(FieldNamingPolicy.UPPER_CAMEL_CASE),
    SnakeCase(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES),
    KebabCase(FieldNamingPolicy.LOWER_CASE_WITH_DASHES);

    final FieldNamingPolicy policy;

    PropertyNamingStrategy(FieldNamingPolicy policy) {
        this.policy = policy;
    }
}
