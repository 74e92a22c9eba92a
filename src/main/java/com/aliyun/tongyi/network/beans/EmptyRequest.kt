package com.aliyun.tongyi.network.beans

/** The body of a POST that takes no parameters: it is sent as an empty JSON object. */
class EmptyRequest
