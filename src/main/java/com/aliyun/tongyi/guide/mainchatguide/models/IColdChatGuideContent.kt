package com.aliyun.tongyi.guide.mainchatguide.models

/**
 * 冷启动对话引导内容的标记接口
 */
interface IColdChatGuideContent
