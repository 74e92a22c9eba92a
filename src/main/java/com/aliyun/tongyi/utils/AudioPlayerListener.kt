/*
 * Declares one callback, onCompleted, which takes no arguments and returns nothing.
 */
package com.aliyun.tongyi.utils

interface AudioPlayerListener {
    fun onCompleted()
}
