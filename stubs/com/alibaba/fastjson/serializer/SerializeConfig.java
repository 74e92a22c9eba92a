// Stand-in for fastjson's serializer configuration (com.alibaba.fastjson.serializer.SerializeConfig):
// the naming strategy JSON.toJSON(object, config) writes the properties with.
package com.alibaba.fastjson.serializer;

import com.alibaba.fastjson.PropertyNamingStrategy;

public class SerializeConfig {
    public PropertyNamingStrategy propertyNamingStrategy;
}
