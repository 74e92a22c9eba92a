package com.aliyun.tongyi.network.beans

import java.io.Serializable

/**
 * The data of an answer that carries none: only the envelope around it tells the outcome.
 */
class EmptyResponse : Serializable
