package com.aliyun.tongyi.event.rx

/** Sent on the RxBus while the native chat list scrolls. */
class NativeChatListScrollEvent
