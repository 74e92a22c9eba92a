package com.aliyun.tongyi.hybridfeed.bean.event

/**
 * 深度研究数据源变动事件
 */
class NativeDeepResearchUpdateEvent
