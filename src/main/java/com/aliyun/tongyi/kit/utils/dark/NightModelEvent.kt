package com.aliyun.tongyi.kit.utils.dark

/**
 * 夜间模式切换事件
 */
class NightModelEvent(val isNightModel: Boolean)
