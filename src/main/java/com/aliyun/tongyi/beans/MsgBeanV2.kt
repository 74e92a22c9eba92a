package com.aliyun.tongyi.beans

import java.io.Serializable

/** A chat message of the second message format (a news detail renders its content as one). */
open class MsgBeanV2 : Serializable
