package com.aliyun.tongyi.beans

/**
 * 智能体改变事件的数据结构
 * @param characterCode 智能体的code
 */
class AssistantChangeData(val characterCode : String,
                          /**
                           * 会话ID
                           */
                          val helperId : String? = null ,
                          /**
                           * 是否立即将消息进行刷新，默认false
                           */
                          val reloadImmediately : Boolean = false)
