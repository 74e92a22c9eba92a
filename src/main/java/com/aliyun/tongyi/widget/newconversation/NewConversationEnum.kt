/*
 * Lists the actions a conversation popup can offer, each paired with its Chinese display label.
 */
package com.aliyun.tongyi.widget.newconversation

enum class NewConversationEnum(val value: String) {
    APPROVE("点赞"),
    DISLIKE("不喜欢"),
    COPY_TEXT("复制"),
    COPY_TABLE("复制表格"),
    FAST_INPUT("快速填入"),
    SHARE("分享"),
    COPY_ALL("全部复制"),
    TTS_PLAY("播报全文"),
    GENERATE_PODCAST("生成播客"),
    NEW_CONVERSATION("新建对话"),
    DELETE("删除"),
}
