package com.aliyun.tongyi.efficiency.idl

/**
 * 初始化参数
 *
 *      url    接口 url    String
 *      lang    语言参数（中文: cn，中英混合: fspk，粤语: yue，英文: en，日文: ja）    String
 *      translate_result_enabled    是否需要翻译效果    boolean
 *      translate_languages  翻译的语言参数（中文: cn，英文: en，日文: ja，关闭: off）    String
 *      mode    模式    String
 *      task_id    任务 id    String
 *      message_id    消息 id    String
 */
class InitParams {
    var url: String? = null
    var lang: String? = null
    var mode: String? = null
    /**
     * Accepts off to disable translation, which lang does not list.
     */
    var translate_languages: String? = null
    /**
     * This is the only non-null field here and defaults to false.
     */
    var translate_result_enabled: Boolean = false
    var task_id: String? = null
    var message_id: String? = null
}
