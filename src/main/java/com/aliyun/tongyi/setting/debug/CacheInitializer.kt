/*
 * Each call returns a new, empty mutable map of string keys to files.
 */
package com.aliyun.tongyi.setting.debug

import java.io.File

internal val CacheInitializer = object : Function0<MutableMap<String, File>> {
    override fun invoke(): MutableMap<String, File> {
        return mutableMapOf<String, File>()
    }

}
