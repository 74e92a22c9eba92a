package com.aliyun.aem.constant

/// 对话列表事件
object AEMChatEvent {

    /// 交互事件，出现了变化
    const val CHANGE_SCROLL_STATE = "change_scroll_state"
    /// 处理一些操作，收藏等
    const val HANDLE_ACTION = "handle_action"
    /// 处理操作的位置出现了错误情况
    const val HANDLE_ACTION_POSITION_ERROR = "handle_action_position_error"
    /// 给用户会消息息时出现了位置的错误
    const val UPDATE_ANSWERING_MSG_ERROR = "update_answering_msg_error"
    /// 给设置卡片曝光节点
    const val CARD_EXPOSE = "card_expose"

    /// 触发更新卡片的渲染
    const val ON_RESET_CARD_LIST = "on_reset_card_list"

//    1. 加载历史记录
//    开始触发加载历史记录
    const val ON_FETCH_CHAT_LIST = "on_fetch_chat_list"
//    加载历史记录错误
    const val ON_FETCH_CHAT_LIST_ERROR = "on_fetch_chat_list_error"
//    加载历史记录成功
    const val ON_FETCH_CHAT_LIST_SUCCESS = "on_fetch_chat_list_success"

//    2.切换专业领域
//    切换专业领域
    const val ON_CHANGE_SESSION = "on_change_session"

//    3.新建对话
    const val ON_NEW_SESSION = "on_new_session"

//    4.推荐词
//    开始获取推荐问题
    const val FETCH_SUGGESTION = "fetch_suggestion"
//    获取推荐问题失败
    const val FETCH_SUGGESTION_ERROR = "fetch_suggestion_error"
//    获取推荐问题成功
    const val FETCH_SUGGESTION_SUCCESS = "fetch_suggestion_success"

//    5.跳转到目标消息
    const val MSG_REDIRECT = "msg_redirect"

//    6. 欢迎
//    开启欢迎
    const val WELCOME_SHOW = "welcome_show"
//    隐藏欢迎词
    const val WELCOME_HIDE = "welcome_hide"

//    7. 冷启动页
//    打开冷启动页
    const val COLD_WELCOME_SHOW = "cold_welcome_show"
//    关闭冷启动页
    const val COLD_WELCOME_HIDE = "cold_welcome_hide"
}
