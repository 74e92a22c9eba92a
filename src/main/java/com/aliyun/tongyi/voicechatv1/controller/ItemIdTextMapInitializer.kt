/*
 * Supplies a fresh LinkedHashMap of strings, which keeps insertion order, on every invocation.
 */
package com.aliyun.tongyi.voicechatv1.controller

import java.util.LinkedHashMap

internal object ItemIdTextMapInitializer : () -> MutableMap<String, String> {
    override operator fun invoke(): MutableMap<String, String> = LinkedHashMap()
}
