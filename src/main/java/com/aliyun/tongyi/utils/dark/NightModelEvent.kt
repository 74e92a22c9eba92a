/*
 * Bus event carrying whether the resolved theme is dark.
 */
package com.aliyun.tongyi.utils.dark

class NightModelEvent(private val isNightModel: Boolean) {

    fun isNightModel(): Boolean {
        return isNightModel
    }
}
