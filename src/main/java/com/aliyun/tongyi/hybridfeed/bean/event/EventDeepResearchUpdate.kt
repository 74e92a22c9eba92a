package com.aliyun.tongyi.hybridfeed.bean.event

import androidx.annotation.Keep

/**
 * 更新深度研究内容的事件
 */
@Keep
class EventDeepResearchUpdate
