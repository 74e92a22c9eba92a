/*
 * Builds crop stat parameters in a fresh map: page_type fixed at "1", plus the context's
 * chatEntry.
 */
@file:JvmName("AICameraCropStatKt")

package com.alrivik.feature.aichat.crop

fun AICameraCropContext.createStatParams(): Map<String, String> {
    val param: MutableMap<String, String> = mutableMapOf()
    param["page_type"] = "1"
    param["chat_entry"] = chatEntry
    return param
}
