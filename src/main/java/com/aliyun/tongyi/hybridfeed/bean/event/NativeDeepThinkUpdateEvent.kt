package com.aliyun.tongyi.hybridfeed.bean.event

/**
 * 深度思考数据源变动事件
 */
class NativeDeepThinkUpdateEvent
