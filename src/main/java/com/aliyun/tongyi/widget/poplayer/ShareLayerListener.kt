/*
 * Callback interface for share layer close, platform share and function actions; function defaults
 * to false.
 */
package com.aliyun.tongyi.widget.poplayer

/**
 * ShareLayerListener
 */
interface ShareLayerListener {
    fun close()
    fun share(platform: String)
    fun function(function: ShareLayerFunction): Boolean {
        return false
    }
}
