// Stand-in for fastjson's writing options (com.alibaba.fastjson.serializer.SerializerFeature):
// the one option the app passes to JSON.toJSONString.
package com.alibaba.fastjson.serializer;

public enum SerializerFeature {
    DisableCircularReferenceDetect
}
