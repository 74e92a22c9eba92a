/*
 * Each invocation returns a new empty mutable map of strings.
 */
package com.aliyun.tongyi.voicechatv1.controller

internal object ItemIdTextMapInit : () -> MutableMap<String, String> {
    override fun invoke(): MutableMap<String, String> = mutableMapOf()
}
