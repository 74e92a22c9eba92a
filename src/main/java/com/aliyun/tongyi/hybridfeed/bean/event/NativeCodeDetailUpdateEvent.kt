package com.aliyun.tongyi.hybridfeed.bean.event

/**
 * code数据源变动事件
 */
class NativeCodeDetailUpdateEvent
