package com.aliyun.tongyi.beans

import java.io.Serializable

/** The recommendation algorithm's trace data that comes with a recommended item. */
class RecommendTraceBean : Serializable
