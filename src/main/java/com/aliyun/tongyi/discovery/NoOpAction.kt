/*
 * A shared empty callback for places that need a () -> Unit which does nothing.
 */
package com.aliyun.tongyi.discovery

val NoOpAction: () -> Unit = {}
