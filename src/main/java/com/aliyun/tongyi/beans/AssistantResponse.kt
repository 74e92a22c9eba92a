package com.aliyun.tongyi.beans

/** The answer of the top-assistant request: the envelope around an [AssistantBean]. */
class AssistantResponse : CommonResult<AssistantBean>()
