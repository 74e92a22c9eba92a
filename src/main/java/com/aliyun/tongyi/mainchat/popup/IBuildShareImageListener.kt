/*
 * Callbacks to save a share image or dismiss its display.
 */
package com.aliyun.tongyi.mainchat.popup

interface IBuildShareImageListener {
    fun saveShareImg()
    fun dismissImgShare()
}
