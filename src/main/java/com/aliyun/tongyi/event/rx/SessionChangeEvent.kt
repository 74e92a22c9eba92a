package com.aliyun.tongyi.event.rx

/**
 *切换会话事件
 */
class SessionChangeEvent
