/*
 * Callback type aliases: a success callback taking a nullable result, and a failure callback
 * taking a nullable throwable.
 */
package com.aliyun.tongyi.kit.extension

typealias OnSuccess<T> = (T?) -> Unit

typealias OnFailed = (Throwable?) -> Unit
