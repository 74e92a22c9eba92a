/*
 * Receives whether vertical scrolling should be allowed for the current gesture.
 */
package com.aliyun.tongyi.kit.view

interface EnforceSingleScrollDirectionCallback {
    fun onCanVerticalScroll(canVerticalScroll:Boolean)
}
